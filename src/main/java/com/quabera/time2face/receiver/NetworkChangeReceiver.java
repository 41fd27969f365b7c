/*
 * Reacts to connectivity-change broadcasts. When the active network is available and connected and
 * is Wi‑Fi or mobile, it asks XmppService to disconnect and then, if a user is stored, to connect
 * again with that user's id. Any other action or network state is only logged or ignored.
 */
package com.quabera.time2face.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.xmpp.XmppService;

public class NetworkChangeReceiver extends BroadcastReceiver {
	public static final String TAG = "NetworkChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action reach this receiver but do nothing.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.d("mark", "网络状态已经改变");
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();

			// A null active network means there is no network at all, and a reconnect is attempted
			// only when it is both available and connected.
			if (null != activeNetInfo && activeNetInfo.isAvailable()
					&& activeNetInfo.isConnected()) {
				String netName = activeNetInfo.getTypeName();
				Log.d(TAG, "当前网络名称：" + netName);

				// Connected networks of any other type, such as Ethernet, are logged but trigger
				// no reconnect.
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// 得到了一个WIFI状态下的网络
					reconnect(context);

				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// 得到了一个移动网络下
					reconnect(context);
				}
			} else {
				Log.d(TAG, "没有可用网络");
			}
		}
	}

	/**
	 * Restarts the XMPP connection for the current user.
	 */
	private void reconnect(Context context) {
		// The disconnect intent is always sent first, so the service ends any existing session
		// before the connect intent arrives. With no stored user, only the disconnect happens.
		Intent intent = new Intent(context, XmppService.class);
		intent.setAction("disconnect");
		context.startService(intent);
		if(ModelContext.getInstance().getUser(context)!=null){
			Intent intent1 = new Intent(context, XmppService.class);
			intent1.setAction("connect");
			intent1.putExtra("user", ModelContext.getInstance().getUser(context).getUserid());
			intent1.putExtra("password", Constant.CHAT_PASSWORD);
			context.startService(intent1);
		}
	}
}
