/*
 * Returns the file save directory under the CommenUtils root path, picking its form by whether an
 * SD card is present.
 */
package com.quabera.time2face.image;

import com.quabera.time2face.utils.CommenUtils;

public class FileManager {
	public static String getSaveFilePath() {
		if (CommenUtils.hasSDCard()) {
			return CommenUtils.getRootFilePath() + "com.bn/files/";
		} else {
			return CommenUtils.getRootFilePath() + "com.bn/files";
		}
	}
}
