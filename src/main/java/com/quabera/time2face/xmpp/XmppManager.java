/*
 * A singleton that owns at most one XMPP connection at a time. init builds the configuration (TLS
 * required, reconnection allowed) and the Smack Android setup the first time it runs. connect
 * calls init and, only when no live connection exists, creates a connection, registers listeners,
 * connects, logs in, installs a block list from stored preferences and announces available
 * presence. The other methods act on whatever connection is current, so they depend on a
 * successful connect. destory disconnects and releases the Smack setup.
 */
package com.quabera.time2face.xmpp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quabera.time2face.utils.SharedpreferenceUtil;

import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;

public class XmppManager {
	public static final String TAG = XmppManager.class.getSimpleName();
	private XMPPConnection mConnection;
	private SmackAndroid mSmack;
	private ConnectionConfiguration mConfig;
	private static XmppManager mInstance;
	private Context mContext;
	private final static String BLACK_LIST = "black_list";
	
	private XmppManager(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized XmppManager getInstance(){
		if(mInstance == null){
			mInstance = new XmppManager();
		}
		
		return mInstance;
	}
	
	/**
	 * Later calls only replace the stored context; the configuration and Smack setup from the
	 * first call are kept.
	 */
	public void init(Context context){
		mContext = context;
		if(mConfig == null){
			mConfig = new ConnectionConfiguration("chat.messenger.example", 5222);
			mConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
			mConfig.setReconnectionAllowed(true);
		}
		
		if(mSmack == null){
			mSmack = SmackAndroid.init(mContext);
		}
	}
	
	public void connect(Context context, String user, String password, ConnectionListener listener, PacketListener pListener){
		init(context);
		// A live connection is reused as is, and in that case the listeners passed in are not
		// registered.
		if(mConnection == null || !mConnection.isConnected()){
			try {
				mConnection = new XMPPTCPConnection(mConfig);
				// Only chat-type messages reach the packet listener; other message types are
				// filtered out.
				PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
				
				mConnection.addPacketListener(pListener, filter);
				mConnection.addConnectionListener(listener);
				
				mConnection.connect();
				mConnection.login(user, password);
				Presence presence = new Presence(Presence.Type.available);
				
				// 设置黑名单
				setBlacklist();
				mConnection.sendPacket(presence);
				
			} catch (Exception e) {
				Log.e(TAG, "Fail to connect!", e);
				disconnect();
				mConnection = null;
			}
		}
	}
	
	public void setChatListener(ChatManagerListener listener){
		if(checkConnection()){
			ChatManager chatmanager = ChatManager.getInstanceFor(mConnection);
			chatmanager.addChatListener(listener);
		}
	}
	
	/**
	 * Unlike sendMsg, this reports a missing connection to the caller instead of returning a flag.
	 */
	public Chat createChat(String toWho) throws SmackException.NotConnectedException{
		if(mConnection == null || !mConnection.isConnected()){
			throw new SmackException.NotConnectedException();
		}
		
		Chat newChat = ChatManager.getInstanceFor(mConnection).createChat(toWho, null);
		
		return newChat;
	}
	
	
	/**
	 * Opens a new Chat on every call. Any exception from creating the chat or sending is logged
	 * and turned into false.
	 */
	public boolean sendMsg(String toWho, String msg){
		try {
			Chat newChat = ChatManager.getInstanceFor(mConnection).createChat(toWho, null);
			newChat.sendMessage(msg);
			
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Send message failed!", e);
		}
		
		
		return false;
	}
	
	/**
	 * NotConnectedException is logged and swallowed. The field keeps the old object, so callers
	 * that need it cleared must clear it themselves, as connect does.
	 */
	public void disconnect(){
		if(mConnection != null){
			try {
				mConnection.disconnect();
				Log.i(TAG, "Disconnect Xmpp connection");
			} catch (SmackException.NotConnectedException e) {
				Log.e(TAG, "Not connected!", e);
			}
		}
	}
	
	public void destory(){
		disconnect();
		if(mSmack != null){
			mSmack.onDestroy();
		}
	}
	
	public boolean checkConnection(){
		return mConnection == null ? false : mConnection.isConnected();
	}
	
	/**
	 * Throws NullPointerException if connect has never created a connection.
	 */
	public void addConnectionListener(ConnectionListener listener){
		mConnection.addConnectionListener(listener);
	}
	
	
	@SuppressWarnings("deprecation")
	private void setBlacklist(){
		 PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(mConnection);
		 if(privacyManager != null){
			 try {
				 
				 String strBlacklist = SharedpreferenceUtil.getBlackList(mContext);
				 
				 List<PrivacyItem> privacyItems = new Vector<PrivacyItem>();
				 
				 if(!TextUtils.isEmpty(strBlacklist)){
					 String[] banUsers = strBlacklist.split(",");
					 int order = 100;
					 for(String user : banUsers){
						 String userName = user + "@chat.messenger.example";
						 // false makes the rule deny rather than allow the JID.
						 PrivacyItem item = new PrivacyItem(PrivacyItem.Type.jid, userName, false, order++);
						 privacyItems.add(item);
					 }
					 
					 privacyManager.createPrivacyList(BLACK_LIST, privacyItems);
					 privacyManager.setActiveListName(BLACK_LIST);
				 }
			 
			 } catch (SmackException e) {
				 e.printStackTrace();
			 } catch (XMPPException.XMPPErrorException e) {
				 e.printStackTrace();
			 }
		 }
	}
}
