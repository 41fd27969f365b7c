/*
 * Static helpers that save and read app settings and session values in several private
 * SharedPreferences files, opening the file by name from a constant on every call. USER_INFO holds
 * the login name, password and login and first-visit flags; USER_SETTING holds notification
 * toggles and a city; PREF_TIME2FACE holds the version, session, order, categories and black list;
 * smaller files such as USERID, DATEID and the THREE_* ones hold one or two keys each. Every
 * setter writes with commit(), which is synchronous. A getter pairs with its setter only if both
 * use the same file and key, and returns a per-key default when nothing has been stored.
 */
package com.quabera.time2face.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedpreferenceUtil {
	/**
	 * File name, not a key: the file shared by version, session, current order, date categories
	 * and black list.
	 */
	public static final String PREF_TIME2FACE = "pref_time2face";
	public static final String VERSION = "version";
	public static final String SESSION = "session";
	public static final String CURRENT_ORDER="current_order";
	public static final String DATE_CATEGORY="date_category";
	public static final String DATE_SUB_CATEGORY="date_sub_category";
	public static final String BLACK_LIST="black_list";
	/**
	 * File name for the notification toggles, the city and the settingb6 flag.
	 */
	public static final String USER_SETTING = "user_setting";
	/**
	 * Used as a key inside the USER_INFO file, not as a file name.
	 */
	public static final String AUTO_LOGIN = "auto_login";
	/**
	 * File name for the name, password, save-password, auto-login and first-visit values.
	 */
	public static final String USER_INFO = "user_info";
	public static final String BOUNTY_CITY = "bounty_city";
	/**
	 * Same text as the literal "name" that saveUserName writes, so getUserName reads that entry
	 * back.
	 */
	public static final String NAME = "name";
	public static final String PASSWORD = "password";
	public static final String SAVE_PASSWORD = "save_pw";
	public static final String FIRST_IN_PERSONAL_HOME = "first_in_personal_home";
	public static final String FIRST_IN_DATE_SQUARE = "first_in_date_square";
	public static final String IS_ACCEPT_NOTIFICATION = "is_accept_notification";
	public static final String IS_NOTIFY_SOUND = "is_notify_sound";
	public static final String IS_NOTIFY_VIBRATE = "is_notify_vibrate";
	public static final String USER_DATE="user_date";
	public static final String USER_ADDRESS="user_address";
	public static final String USER_DATESETTING="user_datesetting";
	/**
	 * Key inside the USER_NOTIFICATION file below, which is a separate file from USER_SETTING.
	 */
	public static final String USER_ISNOTIFICATION="isNotification";
	public static final String USER_NOTIFICATION="Notification";
	public static final String THREE_TIME="three_time";
	public static final String THREE_LIGHT="three_light";
	public static final String THREE_TIME1="three_time1";
	public static final String THREE_LIGHT1="three_light1";
	public static final String THREE_LOCATION1="three_location1";
	public static final String USER_PHONESMS="user_phonesms";
	public static final String REMBERPHONEANDSMS="phone_sms";
	public static final String USERID="userid";
	public static final String DATEID="dateid";
	/**
	 * File name for the refresh time, stored under the key "updateTime".
	 */
	public static final String refresh_time="refresh";
	
	/**
	 * Always returns a 2-element array, index 0 phone and index 1 sms, with "" for any value never
	 * saved; the third value written by savePhoneAndSms is not returned.
	 */
	public static String[] getPhoneAndSms(Context context){
		String[] str=new String[2];
		SharedPreferences sp=context.getSharedPreferences(USER_PHONESMS, Context.MODE_PRIVATE);
		String phone=sp.getString("phone", "");
		String sms=sp.getString("sms", "");
		str[0]=phone;
		str[1]=sms;
		return str;
	}
	/**
	 * All three values go into one commit, so they are stored together.
	 */
	public static void savePhoneAndSms(Context context,String phone,String sms,String wspd){
		SharedPreferences sp=context.getSharedPreferences(USER_PHONESMS, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("phone", phone);
		editor.putString("sms", sms);
		editor.putString("wsdp", wspd);
		editor.commit();
	}
	public static void saveUpdateRefreshTime(Context context,String time){
		SharedPreferences sp=context.getSharedPreferences(refresh_time, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("updateTime", time);
		editor.commit();
	}
	/**
	 * Returns "9:00" as text when no time has been saved, so callers parse a string in every case.
	 */
	public static String getUpdateRefreshTime(Context context){
		SharedPreferences sp=context.getSharedPreferences(refresh_time, Context.MODE_PRIVATE);
		String time=sp.getString("updateTime", "9:00");
		return time;
	}
	/**
	 * The default is a fixed non-empty message rather than null, so an unsaved id can only be
	 * spotted by comparing against that text.
	 */
	public static String getMyDateId(Context context){
		SharedPreferences sp=context.getSharedPreferences(DATEID, Context.MODE_PRIVATE);
		String id=sp.getString("dateid", "对方不是你的约会对象");
		return id;
	}
	public static void saveMyUserId(Context context,String userid){
		SharedPreferences sp=context.getSharedPreferences(USERID, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("userid", userid);
		editor.commit();
	}
	/**
	 * Returns null when no id has been saved, unlike getMyDateId.
	 */
	public static String getMyUserId(Context context){
		SharedPreferences sp=context.getSharedPreferences(USERID, Context.MODE_PRIVATE);
		String userid=sp.getString("userid", null);
		return userid;
	}
	public static void saveMyDateId(Context context,String dateid){
		SharedPreferences sp=context.getSharedPreferences(DATEID, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("dateid", dateid);
		editor.commit();
	}
	/**
	 * Empties the whole THREE_TIME and THREE_LIGHT files; the THREE_TIME1 and THREE_LIGHT1 files
	 * are left as they are.
	 */
	public static void clearThreeTimeLight(Context context){
		SharedPreferences sp3=context.getSharedPreferences(THREE_TIME, Context.MODE_PRIVATE);
		SharedPreferences sp2=context.getSharedPreferences(THREE_LIGHT, Context.MODE_PRIVATE);
		Editor editor3=sp3.edit();
		Editor editor2=sp2.edit();
		editor3.clear();
		editor2.clear();
		editor3.commit();
		editor2.commit();
	}
	/**
	 * THREE_TIME and THREE_LIGHT are separate files, so saving one leaves the other unchanged.
	 */
	public static void saveThreeTime(Context context,String threetime){
		SharedPreferences sp3=context.getSharedPreferences(THREE_TIME, Context.MODE_PRIVATE);
		Editor editor3=sp3.edit();
		editor3.putString("threetime", threetime);
		editor3.commit();
	}
	public static void saveThreeLight(Context context,String threelight){
		SharedPreferences sp2=context.getSharedPreferences(THREE_LIGHT, Context.MODE_PRIVATE);
		Editor editor2=sp2.edit();
		editor2.putString("threelight", threelight);
		editor2.commit();
	}
	public static String getThreeTime(Context context){
		SharedPreferences sp3=context.getSharedPreferences(THREE_TIME, Context.MODE_PRIVATE);
		String threetime=sp3.getString("threetime", "");
		return threetime;
	}
	public static String getThreeLight(Context context){
		SharedPreferences sp3=context.getSharedPreferences(THREE_LIGHT, Context.MODE_PRIVATE);
		String threelight=sp3.getString("threelight", "");
		return threelight;
	}
	
	
	/**
	 * The "1" values use their own files and keys, so clearThreeTimeLight does not touch them.
	 */
	public static void saveThreeTime1(Context context,String threetime){
		SharedPreferences sp3=context.getSharedPreferences(THREE_TIME1, Context.MODE_PRIVATE);
		Editor editor3=sp3.edit();
		editor3.putString("threetime1", threetime);
		editor3.commit();
	}
	public static void saveThreeLight1(Context context,String threelight){
		SharedPreferences sp2=context.getSharedPreferences(THREE_LIGHT1, Context.MODE_PRIVATE);
		Editor editor2=sp2.edit();
		editor2.putString("threelight1", threelight);
		editor2.commit();
	}
	public static String getThreeTime1(Context context){
		SharedPreferences sp3=context.getSharedPreferences(THREE_TIME1, Context.MODE_PRIVATE);
		String threetime1=sp3.getString("threetime1", "");
		return threetime1;
	}
	public static String getThreeLight1(Context context){
		SharedPreferences sp3=context.getSharedPreferences(THREE_LIGHT1, Context.MODE_PRIVATE);
		String threelight1=sp3.getString("threelight1", "");
		return threelight1;
	}
	/**
	 * Defaults to true, and no method in this class writes "settingb6", so this returns true
	 * unless another writer sets it.
	 */
	public static boolean getSettingb6(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		Boolean isAuth =sp.getBoolean("settingb6", true);
		return isAuth;
	}
	
	/**
	 * Both ints go into the USER_DATE file in one commit, under the keys weidu and jingdu.
	 */
	public static void saveUserDate(Context context,int weidu,int jingdu){
		SharedPreferences sp=context.getSharedPreferences(USER_DATE,Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putInt("weidu",weidu);
		editor.putInt("jingdu", jingdu);
		editor.commit();
		
	}
	public static void saveUserName(Context context,String userName){
		SharedPreferences sp=context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("name", userName);
		editor.commit();
	}
	public static String getUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
		return sp.getString(NAME, "");
	}
	/**
	 * Writes the literal "password", the same text as PASSWORD, so getPassword reads it back.
	 */
	public static void savePassword(Context context,String pw){
		SharedPreferences sp=context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString("password", pw);
		editor.commit();
	}
	public static String getPassword(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
		return sp.getString(PASSWORD, "");
	}
	public static void setSavePw(Context context,boolean bool){
		SharedPreferences sp=context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(SAVE_PASSWORD, bool);
		editor.commit();
	}
	/**
	 * Reads SAVE_PASSWORD from USER_INFO and returns false until setSavePw(true) is called.
	 */
	public static boolean isSavaPw(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
		return sp.getBoolean(SAVE_PASSWORD, false);
	}

	public static void setAutoLogin(Context context,boolean bool){
		SharedPreferences sp=context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(AUTO_LOGIN, bool);
		editor.commit();
	}
	/**
	 * Returns false until setAutoLogin(true) is called.
	 */
	public static boolean isAutoLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
		return sp.getBoolean(AUTO_LOGIN, false);
	}

	/**
	 * Returns true until setFirstInPersonalHome(false) is stored, so the first read on a fresh
	 * install is true.
	 */
	public static boolean isFirstInPersonHome(Context context){
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
		return sp.getBoolean(FIRST_IN_PERSONAL_HOME, true);
	}
	public static void setFirstInPersonalHome(Context context,boolean bool){
		SharedPreferences sp=context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(FIRST_IN_PERSONAL_HOME, bool);
		editor.commit();
	}

	/**
	 * Works like isFirstInPersonHome with its own key: true until set to false.
	 */
	public static boolean isFirstInDateSquare(Context context){
		SharedPreferences sp = context.getSharedPreferences(USER_INFO,Context.MODE_PRIVATE);
		return sp.getBoolean(FIRST_IN_DATE_SQUARE, true);
	}
	public static void setFirstInDateSquare(Context context,boolean bool){
		SharedPreferences sp=context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(FIRST_IN_DATE_SQUARE, bool);
		editor.commit();
	}


	public static void setAcceptNotification(Context context,boolean accept){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(IS_ACCEPT_NOTIFICATION, accept);
		editor.commit();
	}
	/**
	 * Every notification toggle in USER_SETTING defaults to true, so all are on until turned off.
	 */
	public static boolean isAcceptNotification(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(IS_ACCEPT_NOTIFICATION, true);
	}
	public static void setNotifySound(Context context,boolean sound){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(IS_NOTIFY_SOUND, sound);
		editor.commit();						
	}
	public static boolean isNotifySound(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(IS_NOTIFY_SOUND, true);
	}
	public static void setNotifyVibrate(Context context,boolean vibrate){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(IS_NOTIFY_VIBRATE, vibrate);
		editor.commit();
	}
	public static boolean isNotifyVibrate(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(IS_NOTIFY_VIBRATE, true);
	}

	public static void setBountyCity(Context context,String city){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(BOUNTY_CITY, city);
		editor.commit();
	}
	/**
	 * Returns null until setBountyCity has been called.
	 */
	public static String getBountyCity(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER_SETTING, Context.MODE_PRIVATE);
		return sp.getString(BOUNTY_CITY, null);
	}
	
	/**
	 * Stored in the USER_NOTIFICATION file, independent of the IS_ACCEPT_NOTIFICATION flag in
	 * USER_SETTING; the two can differ.
	 */
	public static void  setNotification(Context context,boolean bool){
		SharedPreferences sp=context.getSharedPreferences(USER_NOTIFICATION, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putBoolean(USER_ISNOTIFICATION, bool);
		editor.commit();
		
	}
	/**
	 * Defaults to true, like the USER_SETTING toggles.
	 */
	public static boolean isNotification(Context context){
		SharedPreferences sp=context.getSharedPreferences(USER_NOTIFICATION, Context.MODE_PRIVATE);
		return sp.getBoolean(USER_ISNOTIFICATION, true);
	}

	public static void setAppVersion(Context context,String version){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(VERSION, version);
		editor.commit();
	}
	/**
	 * Returns null when no version has been stored.
	 */
	public static String getAppVersion(Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		return sp.getString(VERSION,null);
	}
	
	public static void setSession(Context context,String session){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(SESSION, session);
		editor.commit();
	}
	/**
	 * Returns null when no session has been stored.
	 */
	public static String getSession(Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		return sp.getString(SESSION,null);
	}
	
	/**
	 * The parameter is named session but is stored under CURRENT_ORDER.
	 */
	public static void setCurrentOrder(Context context,String session){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(CURRENT_ORDER, session);
		editor.commit();
	}
	/**
	 * Returns "hot" when no order has been stored.
	 */
	public static String getCurrentOrder(Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		return sp.getString(CURRENT_ORDER,"hot");
	}

	public static void setDateCategory(Context context,String session){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(DATE_CATEGORY, session);
		editor.commit();
	}
	/**
	 * Returns null until setDateCategory is called; the value is stored as one string.
	 */
	public static String getDateCategory(Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		return sp.getString(DATE_CATEGORY,null);
	}

	public static void setDateSubCategory(Context context,String session){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(DATE_SUB_CATEGORY, session);
		editor.commit();
	}
	/**
	 * Returns null until setDateSubCategory is called.
	 */
	public static String getDateSubCategory(Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		return sp.getString(DATE_SUB_CATEGORY,null);
	}

	public static void setBlackList(Context context,String session){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		Editor editor=sp.edit();
		editor.putString(BLACK_LIST, session);
		editor.commit();
	}
	/**
	 * The list is kept as a single string in PREF_TIME2FACE and is null until first set.
	 */
	public static String getBlackList(Context context){
		SharedPreferences sp=context.getSharedPreferences(PREF_TIME2FACE, Context.MODE_PRIVATE);
		return sp.getString(BLACK_LIST,null);
	}

}
