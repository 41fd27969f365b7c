package com.quabera.time2face.image;

public class FileManager {
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "com.bn/files/";
		} else {
			return CommonUtil.getRootFilePath() + "com.bn/files";
		}
	}
}
