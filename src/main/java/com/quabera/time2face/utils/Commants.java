/*
 * Holds process-wide mutable state as public static fields, most of them strings that start out
 * empty. Any code in the process can read or overwrite them, with no synchronization.
 */
package com.quabera.time2face.utils;

public final class Commants {
	public static String sex ="";
	public static String astro ="";
	public static String userid ="";
	public static String nickname ="";
	public static String level ="";
	public static String facepic ="";
	public static String facetime ="";
	public static String iscamera ="";
	public static String star ="";
	public static String messagenum ="";
	public static String datenum ="";
	public static String joindatenum ="";
	public static String contactdatenum ="";
	public static String friendnum ="";
	public static String forbiddennum ="";
	public static String businessname ="";
	public static String businessurl ="";
	public static String seatnum ="";
	/**
	 * info and isconnectionsuccessful start as true, and issendid starts as null rather than
	 * empty, so readers of issendid must handle null.
	 */
	public static Boolean info=true;
	public static String getAmrPath ="";
	public static String stars ="";
	public static String dianpingid ="";
	public static String detail ="";
	public static String Version ="";
	public static String latitude ="";
	public static String longitude ="";

	public static String bdlatitude ="";
	public static String bdlongitude ="";

	public static String location ="";
	public static String tips ="";
	public static Boolean isconnectionsuccessful = true;
	public static String issendid = null;
	
	

}
