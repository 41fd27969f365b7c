/*
 * Broadcast receiver whose onReceive is empty, so every broadcast delivered to it is dropped.
 */
package com.quabera.time2face.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressLint("NewApi")
public class SysmsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
