/*
 * Converts between dp and px using the display's densityDpi, and looks up the status bar height
 * through reflection.
 */
package com.quabera.time2face.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DensityUtil {
	private static final String TAG = DensityUtil.class.getSimpleName();
	private float dmDensityDpi = 0.0f;
	private float scale = 0.0f;
	private DisplayMetrics dm;

	public DensityUtil(Context context) {
		dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		dmDensityDpi = dm.densityDpi;
		// scale is densityDpi divided by the 160 dpi baseline. At 480 dpi, scale is 3.0, so
		// dip2px(10) gives (int)(30 + 0.5) = 30 and px2dip(30) gives 10.
		scale = dmDensityDpi / 160;
	}

	/**
	 * Dp转换为px
	 */
	public int dip2px(float dipValue) {
		return (int) (scale * dipValue + 0.5f);

	}

	/**
	 * px转换成dp
	 *
	 */
	public int px2dip(float pxValue) {
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public String toString() {
		return "密度:" + dmDensityDpi + "分辨率：" + dm.widthPixels + "*"
				+ dm.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// 50 px is returned whenever the reflective lookup of the internal dimen class or the
		// resource read throws.
		int statusBarHeight = 50;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

}
