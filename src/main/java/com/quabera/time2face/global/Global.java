/*
 * Holds process-wide state as public static fields: the application object, user settings and
 * message counts keyed by string, the current contact user, cookie data, and lists of appointments
 * and blocked users. Nothing here loads or saves these values. Other code assigns and reads them
 * directly, so each list or reference stays null until some caller sets it.
 */
package com.quabera.time2face.global;

import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.ForbideUser;
import com.quabera.time2face.entity.UserSettings;

import java.util.HashMap;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class Global {

	private static T2FApplication app;
	public static void setApp(T2FApplication app) {
		Global.app = app;
	}
	/**
	 * Flag names grouped as string constants; the Chinese comment beside each gives its meaning.
	 */
	public static class SetParams{
		public static final String NEEDS_SEX="needsex";//约我要性别认证
		public static final String NEED_SCORE="needscore";//约我要号码认证
		public static final String NEED_BUY="needbuy";//约我要付费
		public static final String CREATE_SEX="createsex";//发红包要性别认证
		public static final String REPEAT_CREATE="repeatcreate";//发约会重复约
		public static final String AUTO_CREATE="autocreate";//发约会自动约
		public static final String BAN_24="24ban";//黑名单24小时
		public static final String AUTO_BAN="autoban";//黑名单自动拉入
	}
	/**
	 * Created empty when the class loads, unlike the lists and references below, which start out
	 * null.
	 */
	public static HashMap<String, UserSettings> sets=new HashMap<String, UserSettings>();
	public static HashMap<String, String> messagecount=new HashMap<String, String>();
	public static ContactUser user = null;
	
	public static Cookie cookie=null;
	public static CookieStore cookieStore;
	
	/**
	 * 专属约会
	 */
	public static List<List<AppointEntity>>myBigList;

	/**
	 * 我的约会Item条目
	 */
	public static List<String>myListTvItem;
	
	
	/**
	 * 根据电话号码约会
	 */
	public static List<AppointEntity> appEntitys; 
	
	//存放程度的黑名单号码
	public static List<ForbideUser> pingtaiForbideUserList;
	//存放本机的黑名单集合
	public static List<ForbideUser> phoneForbideUserList;
	
	public static List<AppointEntity> dateEntitys; 

}
