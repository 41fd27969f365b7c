/*
 * Reads one application meta-data entry from the manifest through PackageManager. It gives null
 * for a null context or key, a missing entry or an unknown package.
 */
package com.quabera.time2face.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

	/** The value of the application's &lt;meta-data android:name=key&gt; in the manifest, or null. */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai == null ? null : ai.metaData;
			Object value = metaData == null ? null : metaData.get(key);
			// Non-string values such as integers come back through String.valueOf, e.g. 42 → "42".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
