package com.quabera.time2face.utils;

public class AbStrUtil {

	/**
	 * Zero-pads every number of a time or date text to two digits, e.g. "5:3:9" → "05:03:09",
	 * "2015-1-2 3:4:5" → "2015-01-02 03:04:05". Other text is kept as it is.
	 */
	public static String dateTimeFormat(String dateTime) {
		if (dateTime == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		StringBuilder number = new StringBuilder();
		for (int i = 0; i <= dateTime.length(); i++) {
			char c = i < dateTime.length() ? dateTime.charAt(i) : ' ';
			if (i < dateTime.length() && Character.isDigit(c)) {
				number.append(c);
				continue;
			}
			if (number.length() == 1) {
				out.append('0');
			}
			out.append(number);
			number.setLength(0);
			if (i < dateTime.length()) {
				out.append(c);
			}
		}
		return out.toString();
	}
}
