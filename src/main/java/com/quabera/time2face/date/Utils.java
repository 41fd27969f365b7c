package com.quabera.time2face.date;

import android.content.Context;

public class Utils {

	/** Pixels for a size given in dp on this screen (value times the display density). */
	public static float pixelToDp(Context context, float value) {
		return value * context.getResources().getDisplayMetrics().density;
	}
}
