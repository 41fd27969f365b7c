/*
 * Collects shared constants: the server base URLs, server response codes, broadcast action names
 * for unread-message updates, the shared chat password and a local folder for head images.
 */
package com.quabera.time2face.utils;

import android.os.Environment;

public class Constant {
	public static final String URL = "http://www.app-host.example/";
	public static final String HTTPS_URL = "https://test.app-host.example/";
	
	/**
	 * 合法用户
	 */
	public static final int SUCCESS = 200;
	/**
	 * 非法用户
	 */
	public static final int LOGIN_NOT = 599;
	/**
	 * 版本更新
	 */
	public static final int UPDATE_VERSION = 596;
	/**
	 * 未读消息数量广播
	 */
	public static final String UNREADMSG_NUM = "com.eastedge.action.messagnum";
	
	public static final String UNREADMSG_CHATUSER = "com.eastedge.action.chatuser.unreadmsg";
	
	public static final String UNREADMSG_MESSAGEDATE = "com.eastedge.action.messagedate.unreadmsg";

	/** 聊天服务器（XMPP）的登录密码，所有用户相同 */
	public static final String CHAT_PASSWORD = "123456";

	/**
	 * Resolved once when the class loads, from the external storage root plus a fixed subpath. It
	 * ends in a slash so file names can be appended directly.
	 */
	public static final String HEAD_URL = Environment.getExternalStorageDirectory() + "/time2face/head/";

}
