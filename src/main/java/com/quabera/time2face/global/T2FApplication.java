/*
 * Application subclass that builds one shared Volley RequestQueue and an ImageLoader with a 4 MiB
 * in-memory bitmap cache at start-up, and exposes both. It also keeps a static list of the
 * activities that add themselves, so all of them can be closed together.
 */
package com.quabera.time2face.global;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.quabera.time2face.models.ModelContext;

public class T2FApplication extends Application {

	/** 正在聊天的对方，来自他的消息不再通知 */
	public static String sNotPushToMe;

	/**
	 * Filled by addActivity and emptied by removeActivity or finishPreActivities; an activity that
	 * never calls removeActivity stays referenced here.
	 */
	private static final List<Activity> sActivities = new ArrayList<Activity>();

	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		Global.setApp(this);
		mQueue = Volley.newRequestQueue(this);
		// The limit is in bytes because sizeOf returns getByteCount; a 512x512 ARGB_8888 bitmap
		// counts 1,048,576, so about four such images fit before the least recently used one is
		// evicted.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		mImageLoader = new ImageLoader(mQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
		// The same loader object is handed on, so both paths share one cache and one request
		// queue.
		ModelContext.getInstance().setImageLoader(mImageLoader);
	}

	public RequestQueue getQueue() {
		return mQueue;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public static void addActivity(Activity activity) {
		sActivities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		sActivities.remove(activity);
	}

	/** 关闭已打开的所有界面（注销时） */
	public static void finishPreActivities() {
		// Iterates over a copy so a removeActivity call made during the loop cannot change the
		// list being walked.
		for (Activity activity : new ArrayList<Activity>(sActivities)) {
			activity.finish();
		}
		// Cleared afterwards so finished activities are not kept referenced even if they never
		// call removeActivity.
		sActivities.clear();
	}
}
