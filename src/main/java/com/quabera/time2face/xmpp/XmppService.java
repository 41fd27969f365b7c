/*
 * An IntentService that handles connect, send and disconnect intents one at a time on its worker
 * thread, using the XmppManager singleton. Incoming chat packets arrive through MyPacketListener.
 * Each is parsed from JSON, stored as a ChatMessage row, folded into the per-peer ChatItem (unread
 * count and last message), optionally shown as a notification, and broadcast inside the app.
 * Outgoing sends load an already-stored ChatMessage by id, deliver its text and record sent status
 * 1 or 2. When the connection closes, the manager is torn down, and the next connect or send
 * builds a new connection.
 */
package com.quabera.time2face.xmpp;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quabera.time2face.db.DatabaseHelper;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.models.ChatItem;
import com.quabera.time2face.models.ChatMessage;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.xmpp.utils.ChatUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class XmppService extends IntentService {
	public static final String TAG = XmppService.class.getSimpleName();
	public final static String SERVER = "@chat.messenger.example";
	public static final String ACTION_CONNECT = "connect";
	public static final String ACTION_SEND_MESSAGE = "send_message";
	public static final String ACTION_DISCONNECT = "disconnect";
	public static final String ACTION_BROADCAST_MESSAGE = "broadcast_message";
	public static final String ACTION_BROADCAST_CHATMESSAGE = "broadcast_chatmessage";
	public static final String ACTION_BROADCAST_MESSAGE_IS_SENT = "broadcast_message_is_sent";

	public static final String EXTRA_USER = "user";
	public static final String EXTRA_PWD = "password";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_TO = "to";
	public static final String EXTRA_FROM = "from";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_MESSAGE_ID = "message_id";
	public static final String EXTRA_MESSAGE_IS_SENT = "message_is_sent";
	public static final String VOICE_LENGTH = "voice_length";

	public static final String EXTRA_AVATAR = "avatar";
	public static final String EXTRA_DATE = "date";
	public static final String EXTRA_WAY = "way";
	public static final String EXTRA_VOICE_LENGTH = "voice_length";

	private DatabaseHelper mDbHelper;
	private Timer tExit;
	private int logintime = 3000;

	public XmppService() {
		super("XmppService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents with any other action are ignored.
		if (ACTION_CONNECT.equals(intent.getAction())) {
			String user = intent.getStringExtra(EXTRA_USER);
			String pwd = intent.getStringExtra(EXTRA_PWD);
			handleConnect(user, pwd);

		} else if (ACTION_SEND_MESSAGE.equals(intent.getAction())) {
			int messageId = intent.getIntExtra(EXTRA_MESSAGE_ID, 0);
			String message = intent.getStringExtra(EXTRA_MESSAGE);
			int voice_length = intent.getIntExtra(VOICE_LENGTH, 0);
			handleSendMsg(messageId, message, voice_length);

		} else if (ACTION_DISCONNECT.equals(intent.getAction())) {
			handleDisconnect();
		}
	}

	private void handleConnect(String user, String pwd) {
		XmppManager manager = XmppManager.getInstance();
		Log.e("", "Status -> connectionClosed!");

		// The chat listener is added right after connecting; setChatListener does nothing if that
		// connect failed.
		if (!manager.checkConnection()) {
			manager.connect(this, user, pwd, new MyConnectListener(), new MyPacketListener());

			manager.setChatListener(new ChatManagerListener() {
				@Override
				public void chatCreated(Chat chat, boolean createdLocally) {
					// Only chats opened by the remote side get this listener, and it only logs.
					// Storage happens through MyPacketListener.
					if (!createdLocally) {
						chat.addMessageListener(new MessageListener() {
							@Override
							public void processMessage(Chat chat, Message message) {
								Log.i(TAG, "Received message: " + message.getBody());
							}
						});
					}
				}
			});
		}

	}

	/**
	 * A timer task that reconnects as the logged-in user with the shared chat password.
	 */
	class timetask extends TimerTask {
		@Override
		public void run() {
			String user = ModelContext.getInstance().getUser(XmppService.this).getUserid();// 返回当前登陆用户信息
			handleConnect(user, Constant.CHAT_PASSWORD);

		}

	}

	private void handleDisconnect() {
		XmppManager.getInstance().destory();
	}

	/**
	 * The message row must already exist. This method fills in owner, peer, direction and audio
	 * length, tries to send, and stores status 1 on success or 2 on failure, in the same update.
	 * An unknown id does nothing.
	 */
	private void handleSendMsg(int msgId, String message, int voice_length) {
		try {
			Dao<ChatMessage, Integer> chatMessageDao = mDbHelper.getChatMessageDao();
			ChatMessage chatMessage = chatMessageDao.queryForId(msgId);
			if (chatMessage != null) {
				chatMessage.setUserId(ModelContext.getInstance().getUser(this).getUserid());
				chatMessage.setPeerId(chatMessage.getReceiver());
				// 2 marks outgoing here; handleReceiveMsg uses 1 for incoming.
				chatMessage.setWay(2);
				chatMessage.setAudiotime(voice_length);//保存音频时长

				if (XmppManager.getInstance().checkConnection()) {
					// Receiver holds a bare user id, so the server suffix is appended to form the
					// JID.
					if (XmppManager.getInstance().sendMsg(chatMessage.getReceiver() + SERVER, message)) {
						chatMessage.setSentStatus(1);
						chatMessageDao.update(chatMessage);
					} else {
						chatMessage.setSentStatus(2);
						chatMessageDao.update(chatMessage);
					}
				} else {
					// One reconnect attempt as the current user, then a single send retry. If
					// still offline, the row gets status 2.
					handleConnect(ModelContext.getInstance().getUser(this).getUserid(), Constant.CHAT_PASSWORD);
					if (XmppManager.getInstance().checkConnection()) {
						if (XmppManager.getInstance().sendMsg(chatMessage.getReceiver() + SERVER, message)) {
							chatMessage.setSentStatus(1);
							chatMessageDao.update(chatMessage);
						} else {
							chatMessage.setSentStatus(2);
							chatMessageDao.update(chatMessage);
						}
					} else {
						chatMessage.setSentStatus(2);
						chatMessageDao.update(chatMessage);
					}
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "DB error!", e);
		}
	}

	private void handleReceiveMsg(Message message) {
		// The body is JSON whose "val" field holds a serialized ChatMessage. A body without "val"
		// throws NullPointerException at toString, before anything is stored.
		ChatMessage chatMessage = JSON.parseObject(JSON.parseObject(message.getBody()).get("val").toString(), ChatMessage.class);
		chatMessage.setUserId(ModelContext.getInstance().getUser(this).getUserid());
		chatMessage.setPeerId(chatMessage.getSender());
		chatMessage.setWay(1);

		try {
			Dao<ChatMessage, Integer> chatMessageDao = mDbHelper.getChatMessageDao();
			// Loads this user's history with the sender, newest first by the dates column, so
			// index 0 is the latest row.
			List<ChatMessage> chatmessages = chatMessageDao.queryBuilder().orderBy("dates", false).where().eq("user_id", ModelContext.getInstance().getUser(this).getUserid()).and().eq("peer_id", chatMessage.getSender()).query();
			if (chatmessages == null || chatmessages.isEmpty()) {

				chatMessage.setDates(new Date());
				chatMessageDao.create(chatMessage);
			} else {

				// 300000 ms is five minutes. If the latest row is dated 10:00:00, a message at
				// 10:06 gives 10:05 < 10:06 and gets its own date, while one at 10:03 is stored
				// without a date.
				long fivetime = 300000;
				try {
					Date d1 = chatmessages.get(0).getDates();// 数据库中最后一条时间
					Date d2 = new Date();// 当前时间
					long time1 = d1.getTime() + fivetime;//数据库最后一条时间加固定的5分钟
					long time2 = d2.getTime();// 当前系统时间
					if (time1 < time2) {
						//如果数据库最后一条时间加上固定的五分钟比当前系统时间早，则创建一条新的Date对象
						chatMessage.setDates(new Date());
						chatMessageDao.create(chatMessage);

					} else {
						chatMessage.setDates(null);
						chatMessageDao.create(chatMessage);
					}

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			}

		} catch (SQLException e) {
			Log.e(TAG, "DB error!", e);
			return;
		}

		// Reached only after the row was stored; database errors above return early.
		updateUnreadMsg(chatMessage);
		// 发送通知
		if (!chatMessage.getSender().equals(T2FApplication.sNotPushToMe)) {
			if (SharedpreferenceUtil.isAcceptNotification(this)) {

				ChatUtils.setNotification(this, chatMessage);

			}
		}

		broadcastMsg(chatMessage);
	}

	/**
	 * Keeps one ChatItem per user and sender. A new item starts with unread 1, or 0 when the
	 * sender equals Commants.issendid. An existing item either resets to 0 for that sender or adds
	 * one: for example, 3 becomes 4 for any other sender. The last message and date are refreshed
	 * either way.
	 */
	private void updateUnreadMsg(ChatMessage chatMessage) {

		try {
			String userId = ModelContext.getInstance().getUser(this).getUserid();
			String formid = chatMessage.getSender();
			Dao<ChatItem, Integer> chatDao = mDbHelper.getChatDao();
			List<ChatItem> chatItems = chatDao.queryBuilder().where().eq("user_id", userId).and().eq("other_id", formid).query();
			if (chatItems == null || chatItems.isEmpty()) {
				ChatItem newChat = new ChatItem();
				newChat.setUserId(userId);
				newChat.setOtherId(chatMessage.getSender());
				newChat.setLastMessage(chatMessage);
				newChat.setOtherFacepic(chatMessage.getSenderAvatar());
				newChat.setOtherNickname(chatMessage.getSenderNickname());
				// 获得当前聊天对象Id
				// 如果id相等，则不增加数量
				if (formid.equals(Commants.issendid)) {
					newChat.setUnreadNum(0);
				} else {
					newChat.setUnreadNum(1);
				}
				newChat.setDate(chatMessage.getDate());
				chatDao.create(newChat);
			} else {
				// Only the first matching item is updated; any duplicates stay as they were.
				ChatItem oldChat = chatItems.get(0);
				// 如果id相等，则未读数清零
				if (formid.equals(Commants.issendid)) {
					oldChat.setUnreadNum(0);
				} else {
					oldChat.setUnreadNum(oldChat.getUnreadNum() + 1);
				}
				oldChat.setLastMessage(chatMessage);
				oldChat.setDate(chatMessage.getDate());
				chatDao.update(oldChat);
			}
		} catch (SQLException e) {
			Log.e(TAG, "DB error!", e);
		}
	}

	/**
	 * Delivered only within this process through LocalBroadcastManager, carrying sender, receiver,
	 * the whole ChatMessage and its text.
	 */
	private void broadcastMsg(ChatMessage chatMessage) {
		Intent intent = new Intent(ACTION_BROADCAST_MESSAGE);
		intent.putExtra(EXTRA_FROM, chatMessage.getSender());
		intent.putExtra(EXTRA_TO, chatMessage.getReceiver());
		intent.putExtra(ACTION_BROADCAST_CHATMESSAGE, chatMessage);
		intent.putExtra(EXTRA_MESSAGE, chatMessage.getMessage());

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void broadcastMsgSend(ChatMessage message) {
		Intent intent = new Intent(ACTION_BROADCAST_MESSAGE_IS_SENT);
		intent.putExtra(EXTRA_MESSAGE_IS_SENT, message.getSentStatus());
		intent.putExtra(EXTRA_MESSAGE_ID, message.getId());

		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "XmppService onCreate!");

		// The service lifecycle runs onCreate before any onHandleIntent, and every handler relies
		// on this helper existing.
		mDbHelper = new DatabaseHelper(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.i(TAG, "XmppService onDestroy!");
	}

	class MyPacketListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) throws SmackException.NotConnectedException {
			// The cast holds because the filter set in XmppManager.connect admits only chat-type
			// Message packets.
			handleReceiveMsg((Message) packet);
		}

	}

	class MyConnectListener implements ConnectionListener {
		@Override
		public void connected(XMPPConnection connection) {
			Log.i(TAG, "Xmpp Status -> connected!");
		}

		@Override
		public void authenticated(XMPPConnection connection) {
			Log.i(TAG, "Xmpp Status -> authenticated!");
		}

		@Override
		public void connectionClosed() {
			Log.i(TAG, "Xmpp Status -> connectionClosed!");
			// Closing, whether normal or on error, disconnects and releases the Smack setup. The
			// next connect or send intent builds a new connection.
			XmppManager.getInstance().destory();
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.i(TAG, "Xmpp Status -> connectionClosedOnError!");
			XmppManager.getInstance().destory();
		}

		@Override
		public void reconnectingIn(int seconds) {
			Log.i(TAG, "Xmpp Status -> reconnectingIn!");
		}

		@Override
		public void reconnectionSuccessful() {
			Log.i(TAG, "Xmpp Status -> reconnectionSuccessful!");
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Log.i(TAG, "Xmpp Status -> reconnectionFailed!");
		}

	}
}
