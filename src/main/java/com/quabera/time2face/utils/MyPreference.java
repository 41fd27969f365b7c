/*
 * Caches the default SharedPreferences and a single Editor in static fields on first use. Every
 * put method commits through that shared editor, and every get method reads with a fixed default:
 * an empty string, true, 0 or 0L. setPreference swaps in another SharedPreferences together with
 * its editor, and all later calls use those instead.
 */
package com.quabera.time2face.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreference {
	private static SharedPreferences preference;
	private static SharedPreferences.Editor editor;

	@SuppressLint("CommitPrefEdits")
	public static SharedPreferences getPreference(Context context) {
		// The context matters only on the first call; later calls return the cached instance
		// whatever context is passed.
		if (preference == null) {
			MyPreference.preference = PreferenceManager
					.getDefaultSharedPreferences(context);
			MyPreference.editor = MyPreference.preference.edit();
		}
		return MyPreference.preference;
	}

	public static void setPreference(SharedPreferences preference) {
		MyPreference.preference = preference;
		MyPreference.editor = preference != null ? preference.edit() : null;
	}

	public static void putString(Context context, String key, String value) {
		// Called first so that the static editor exists before it is used.
		MyPreference.getPreference(context);
		MyPreference.editor.putString(key, value);
		// commit writes synchronously and returns a success flag, which is ignored here.
		MyPreference.editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		MyPreference.getPreference(context);
		MyPreference.editor.putBoolean(key, value);
		MyPreference.editor.commit();
	}

	public static String getString(Context context, String key) {
		MyPreference.getPreference(context);
		return MyPreference.preference.getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		MyPreference.getPreference(context);
		// A missing boolean key reads as true, not false.
		return MyPreference.preference.getBoolean(key, true);
	}
	public static void putLong(Context context, String key, long value) {
		MyPreference.getPreference(context);
		MyPreference.editor.putLong(key, value);
		MyPreference.editor.commit();
	}
	public static long getLong(Context context, String key) {
		MyPreference.getPreference(context);
		return MyPreference.preference.getLong(key, 0);
	}
	
	public static void putInt(Context context, String key, int value) {
		MyPreference.getPreference(context);
		MyPreference.editor.putInt(key, value);
		MyPreference.editor.commit();
	}
	
	public static int getInt(Context context, String key) {
		MyPreference.getPreference(context);
		return MyPreference.preference.getInt(key, 0);
	}

}
