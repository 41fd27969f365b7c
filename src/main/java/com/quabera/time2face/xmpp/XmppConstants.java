/*
 * Process-wide mutable static settings and state for chat: server host, domain and group-room
 * suffix, cache folders on external storage, handler message codes for image and voice uploads,
 * and a map of message lists keyed by string. Any code that writes these fields changes them for
 * every reader.
 */
package com.quabera.time2face.xmpp;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class XmppConstants {

	public static  String XMPPURL = "chat.messenger.example";
	public static  String XMPPDOMAIN ="test3";
	public static  String XMPPGROUPNAME = "@conference.test3";
	

	public static MultiUserChat mUserChat = null;
	public static Context context = null;
	public final static int IMG_DOWNOK = 102;

	/**
	 * Both paths are computed once, when the class loads, from the external storage root at that
	 * moment.
	 */
	public static String IMGCACHE = Environment.getExternalStorageDirectory() + "/toyouth/imgCache"; 	// 图片缓存
	public static String VOLUMECACHE = Environment.getExternalStorageDirectory() + "/toyouth/data";		// 录音缓存
	

	public static final int Axure_UpdateImg_handler_Err = 1113;
	public static final int Axure_UpdateImg_handler_Success = 1114;

	public static final int Axure_UpdateVolume_handler_Err = 1115;
	public static final int Axure_UpdateVolume_handler_Success = 1116;
	/**
	 * A plain HashMap with no locking; concurrent writers must coordinate themselves.
	 */
	public static Map<String, ArrayList<Message>> lineMsgs = new HashMap<String, ArrayList<Message>>();
	
	public static long friendsRowId=0;
}
