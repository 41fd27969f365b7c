/*
 * Wraps a Baidu LocationClient to get a single fix. The constructor sets high-accuracy mode,
 * bd09ll coordinates and a 5000 ms scan span. start registers the listener and requests a
 * location, and the listener stores latitude, longitude and city in static fields and then calls
 * stop. Because those fields are static, getLocation, getLatitude and getLongitude return the last
 * fix from any instance, and they return 0.0 before the first fix arrives.
 */
package com.quabera.time2face.utils;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationUtils {
	public static final String TAG = "BDLocationUtils";

	private static double mLatitude;
	private static double mLongitude;
    public static String mCity;

	private LocationClient mLocationClient;
	private Context mContext;

	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
                mCity = location.getCity();
				Log.d(TAG, "Get location. Latitude:" + mLatitude + "-Longitude:"
						+ mLongitude);
				// Stopping after the first non-null fix keeps the 5000 ms scan span from
				// delivering further updates, so call start again to get a fresh fix.
				stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	};

	public BDLocationUtils(Context context) {
		mContext = context;
		mLocationClient = new LocationClient(mContext);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
	}

	public void start() {
		mLocationClient.registerLocationListener(mListener); // 注册监听函数
		mLocationClient.start();
		if (null != mLocationClient && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			Log.d(TAG, "LocationClient is null or not started");
		}
	}

	/**
	 * @return the last received location
	 */
	public static Location getLocation() {
		// Builds a new Location on each call with the provider name "Baidu". The city is not
		// copied into it and must be read from mCity.
		Location location = new Location("Baidu");
		location.setLatitude(mLatitude);
		location.setLongitude(mLongitude);
		return location;
	}

	public void stop() {
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(mListener);
	}

	/**
	 * @return the mLatitude
	 */
	public static double getLatitude() {
		return mLatitude;
	}

	/**
	 * @return the mLongitude
	 */
	public static double getLongitude() {
		return mLongitude;
	}
}
