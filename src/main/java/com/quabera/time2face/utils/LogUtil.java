/*
 * Thin wrapper over android.util.Log. Each level method forwards to Log only when its level
 * constant is at least logLevel, and the single-argument forms use the tag LM. Because logLevel is
 * fixed at verbose, every level currently reaches Log. writeIntoFile appends one line to a private
 * app file and needs openLog to have stored a context first. startCal and Cal measure elapsed
 * milliseconds through one shared static timestamp.
 */
package com.quabera.time2face.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogUtil {
	private static final String LOG_TAG = "LM";
	private static final String LOG_TAG_my = "Biao";
	private static final String LOG_FILE = "LM.log";
	private static final boolean LOG_WITH_POSTION = false;
	private static final boolean LOG_IN_FILE = false;

	private static final int Log_Level_verbose = 0;
	private static final int Log_Level_debug = 1;
	private static final int Log_Level_info = 2;
	private static final int Log_Level_warn = 3;
	private static final int Log_Level_error = 4;

	/**
	 * Setting this to Log_Level_warn (3) would keep only w and e output, because verbose (0),
	 * debug (1) and info (2) are below it.
	 */
	private static int logLevel = Log_Level_verbose;

	private static Context mContext = null;

	public static void openLog(Context context) {
		mContext = context;
	}

	// just for speed test
	// call startCal firstly,call Cal secondly
	private static long curTime = 0;

	public static void startCal(String tag) {
		curTime = System.currentTimeMillis();
	}

	public static void startCal() {
		curTime = System.currentTimeMillis();
	}

	/**
	 * Logs at warn level the milliseconds since the last startCal or Cal, then resets the
	 * timestamp, so consecutive calls report lap times.
	 */
	private static void Cal(String tag) {
		long temp = System.currentTimeMillis();
		w(tag + " cost " + (temp - curTime));
		curTime = temp;
	}

	// end of just for time test

	public static void v(String info) {
		v(LOG_TAG, info);
	}

	public static void v(String tag, String info) {
		if (Log_Level_verbose >= logLevel) {
			Log.v(tag, info);
		}
	}

	public static void d(String info) {
		d(LOG_TAG, info);
	}

	public static void d(String tag, String info) {
		if (Log_Level_debug >= logLevel) {
			Log.d(tag, info);
		}
	}

	public static void i(String info) {
		i(LOG_TAG, info);
	}

	public static void huLog(String info) {
		i(LOG_TAG_my, info);
	}

	public static void i(String tag, String info) {
		if (Log_Level_info >= logLevel) {
			Log.i(tag, info);
		}
	}

	public static void w(String info) {
		w(LOG_TAG, info);
	}

	public static void w(String tag, String info) {
		if (Log_Level_warn >= logLevel) {
			Log.w(tag, info);
		}
	}

	public static void e(String info) {
		e(LOG_TAG, info);
	}

	/**
	 * A null message is logged as a fixed note under the LM tag rather than the given tag.
	 */
	public static void e(String tag, String info) {
		if (Log_Level_error >= logLevel) {
			if (null != info)
				Log.e(tag, info);
			else
				Log.e(LOG_TAG, "info null");
		}
	}

	/**
	 * Puts the tag and the exception text into one message and logs it through e(String). The
	 * output therefore always uses the LM tag, and the given tag appears only inside the text.
	 */
	public static void e(String tag, Exception e) {
		String info = null;
		if (null == e)
			info = tag + ": null";
		else
			info = tag + ": " + e.toString();
		e(info);
	}

	/**
	 * Opens the file in append mode on each call and returns true only when the write succeeded.
	 * Open, write and close failures are logged, not thrown.
	 */
	public static boolean writeIntoFile(String info) {
		info += "\n";
		FileOutputStream fOut;
		boolean ret = false;
		try {
			fOut = mContext.openFileOutput(LOG_FILE, Context.MODE_APPEND);
			try {
				fOut.write(info.getBytes());
				ret = true;
			} catch (IOException e) {
				e(LOG_TAG, e.toString());
			} finally {
				try {
					fOut.close();
				} catch (IOException e) {
					e(LOG_TAG, e.toString());
				}
			}
		} catch (FileNotFoundException e) {
			e(LOG_TAG, e.toString());
		}
		return ret;
	}
}
