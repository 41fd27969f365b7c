/*
 * Stand-in for the Baidu push SDK, which no registry serves: the calls the app makes to start
 * push and to mark an activity started. Push is not available here, so they do nothing.
 */
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

public class PushManager {

	/** Would bind the app to the push service with the given login type and API key. */
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	/** Would count the activity as started for push statistics. */
	public static void activityStarted(Activity activity) {
	}
}
