package com.quabera.time2face.utils;

import android.os.Environment;

import java.io.File;

public class PathUtil {

	/** The image cache folder on external storage, created if needed; ends with "/". */
	public static String getSDImagePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "time2face/images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
