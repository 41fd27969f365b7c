/*
 * Stand-in for the Android setup class of the Smack XMPP library, which the Smack 4.0.7 jars on
 * the registry do not contain: init(Context) gives an instance, onDestroy() releases it. On the
 * JVM the library needs no Android setup, so both only track whether it is live.
 */
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {

	private static SmackAndroid instance;

	private boolean destroyed;

	private SmackAndroid() {
	}

	/** The live instance, a new one if there is none or the last was destroyed. */
	public static synchronized SmackAndroid init(Context context) {
		if (instance == null || instance.destroyed) {
			instance = new SmackAndroid();
		}
		return instance;
	}

	public synchronized void onDestroy() {
		destroyed = true;
	}
}
