/*
 * Plain constants: report item codes numbered 1 through 6 and the preference key that records
 * whether messages are received.
 */
package com.quabera.time2face.global;

public class T2FConstant {

	public static final int REPORT_ITEM_1 = 1;
	public static final int REPORT_ITEM_2 = 2;
	public static final int REPORT_ITEM_3 = 3;
	public static final int REPORT_ITEM_4 = 4;
	public static final int REPORT_ITEM_5 = 5;
	public static final int REPORT_ITEM_6 = 6;
	
	/**
	 * 是否接收消息
	 * */
	public static final String PREF_IS_RECEIVE_MESSAGE = "is_receive_message";
}
