/*
 * Stand-in for the Baidu location SDK, which no registry serves: a location client that reports
 * the device's position from Android's LocationManager. On start() and requestLocation() it
 * reports the newest last known location of any provider (under Robolectric a test sets it with
 * ShadowLocationManager); while started it also reports the updates the providers send. The city
 * comes from the platform Geocoder when it has one.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location location) {
			report(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts: listens to the providers and reports the last known position, if any. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		LocationManager manager = manager();
		if (manager != null) {
			for (String provider : manager.getAllProviders()) {
				try {
					manager.requestLocationUpdates(provider, Math.max(0, option.getScanSpan()), 0f, updates,
							Looper.getMainLooper());
				} catch (RuntimeException e) {
					// provider unknown or no permission: skip it
				}
			}
		}
		report(lastKnown());
	}

	/** Reports the last known position now; 0 if asked, 1 if not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report(lastKnown());
		return 0;
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		LocationManager manager = manager();
		if (manager != null) {
			try {
				manager.removeUpdates(updates);
			} catch (RuntimeException e) {
				// nothing registered
			}
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest last known location over all providers, or null. */
	private Location lastKnown() {
		LocationManager manager = manager();
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
				// no permission for this provider
			}
		}
		return best;
	}

	private void report(Location location) {
		if (location == null || !started) {
			return;
		}
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), city(location));
		fix.setTime(location.getTime());
		List<BDLocationListener> copy;
		synchronized (this) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : copy) {
			listener.onReceiveLocation(fix);
		}
	}

	private String city(Location location) {
		try {
			if (!Geocoder.isPresent()) {
				return null;
			}
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
		} catch (Exception e) {
			return null;
		}
	}
}
