/*
 * Drives Ann's message screens under Robolectric, against the server returned by freshServer.
 * setUp registers Ann and Bob, then signs Ann in through Splash and login to reach Home and her
 * chat connection. Bob then gets his own XMPP connection from chatAs. Each test makes Bob write or
 * join dates, then checks what Ann sees: the Home badge, notifications, the chats and system tabs,
 * and the server's records. setUp keeps a fixed order because signing in needs both accounts and
 * chatAs needs Bob's id. tearDown closes Bob's connection and the app's XmppManager before the
 * next test.
 */
package com.quabera.time2face.activities.chat;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.chatAs;
import static com.quabera.time2face.TestSupport.connectChat;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.joinedDate;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.sendChat;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.systemMessages;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.activities.MyMessageDetailActivity;
import com.quabera.time2face.activities.SplashActivity;
import com.quabera.time2face.activities.settings.MessageSettingsActivity;
import com.quabera.time2face.activities.settings.UserSettingsActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.xmpp.XmppManager;

import standin.StandInServer;

/** Messages: the chats Bob starts while Ann is elsewhere, and the server's system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	private StandInServer server;
	/**
	 * User ids taken from each signUp reply at val[0].userid; annId is where Bob sends, and bobId
	 * opens his connection and is checked on the chat intent.
	 */
	private String annId, bobId;
	/**
	 * Bob's own chat connection, opened last in setUp and closed in tearDown.
	 */
	private XMPPTCPConnection bob;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		server = freshServer();
		OpenHelperManager.setHelper(null); // the app's shared database helper still holds an earlier test's files
		annId = signUp("13900000031", "secret1", "Ann").getJSONArray("val").getJSONObject(0).getString("userid");
		bobId = signUp("13900000032", "secret2", "Bob").getJSONArray("val").getJSONObject(0).getString("userid");
		// Splash runs first, as on launch; nextScreen takes the screen it starts, and Home is
		// opened instead with the intent returned by signing in.
		open(SplashActivity.class, null);
		nextScreen();
		home = open(HomeActivity.class, signInThroughLogin("13900000031", "secret1"));
		connectChat();
		bob = chatAs(bobId);
	}

	@After
	public void tearDown() throws Exception {
		// Bob disconnects first, then the app's XmppManager is torn down with destory, so each
		// test connects Ann afresh.
		bob.disconnect();
		XmppManager.getInstance().destory();
	}

	/** Bob writes while Ann is on Home: a notification and the unread count; the notification opens the
	 *  chats tab, whose row opens the chat (read); a long-press deletes the conversation. */
	@Test
	public void aMessageIsNotifiedCountedOpenedAndDeleted() throws Exception {
		// The bracketed face code in the body is asserted below in the form the chats list shows
		// it.
		sendChat(bob, annId, "0", "[face1_018]你好");
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// Delivery is asynchronous, so the test polls until Home's badge reads 1 before it looks
		// for the notification.
		waitUntil(() -> "1".equals(text(home, R.id.tv_home_message)));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Bob给你发来一条信息", shadowOf(notification).getContentTitle());

		// The intent saved in the notification's PendingIntent opens MessageActivity, as tapping
		// the notification would.
		MessageActivity messages = open(MessageActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals("1", text(messages, R.id.tv_unread_chat_num));
		ListView list = (ListView) messages.findViewById(R.id.lvm_mymessage);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bob", text(row, R.id.tv_title));
		assertEquals("[微笑]你好", text(row, R.id.tv_content));
		assertEquals("1", text(row, R.id.tv_bible_type));

		// The tap starts ChatActivity with Bob's AppointEntity under data and marks the
		// conversation read: the row, built again, hides mymessage_item_bz.
		shadowOf(list).performItemClick(0);
		Intent chat = nextScreen();
		assertOpens(ChatActivity.class, chat);
		assertEquals(bobId, ((AppointEntity) chat.getSerializableExtra("data")).getUserid());
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.mymessage_item_bz).getVisibility());

		// The long-press listener is called directly; the dialog's first item deletes the
		// conversation and empties the adapter.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Messages turned off in the message settings: Bob's message is listed but not notified. */
	@Test
	public void turnedOffMessagesAreListedButNotNotified() throws Exception {
		// The switch is reached as a user would reach it: Home's settings, then the message entry,
		// then not-receive in the message settings.
		home.findViewById(R.id.rlyt_home_settings).performClick();
		UserSettingsActivity settings = open(UserSettingsActivity.class, nextScreen());
		long loaded = System.currentTimeMillis() + 1000; // the settings' load shows nothing: give it a second
		waitUntil(() -> System.currentTimeMillis() > loaded);
		settings.findViewById(R.id.tv_settings_message).performClick();
		open(MessageSettingsActivity.class, nextScreen()).findViewById(R.id.tv_settings_not_receive_message).performClick();

		MessageActivity messages = open(MessageActivity.class, null);
		ListView list = (ListView) messages.findViewById(R.id.lvm_mymessage);
		sendChat(bob, annId, "0", "在吗");
		waitUntil(() -> list.getAdapter().getCount() == 1);
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// With messages off, the message is still listed but no notification exists at all.
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	/** Bob joins two of Ann's dates: the system tab lists the server's messages; a tap opens one and marks it read,
	 *  a long-press deletes it; the unread badge keeps the server's count. */
	@Test
	public void systemMessagesAreListedReadAndDeleted() throws Exception {
		// Two joined dates give Ann two system messages; the second date's id is kept because row
		// 0, opened below, links to it, so the newer message comes first.
		joinedDate(server, annId, bobId);
		String dateid = joinedDate(server, annId, bobId);

		MessageActivity messages = open(MessageActivity.class, null);
		messages.findViewById(R.id.tv_system_message).performClick();
		ListView list = (ListView) messages.findViewById(R.id.lvm_mymessage);
		// The system tab loads from the server; until it does, the list may have no adapter.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("有人报名了你的约会", text(list.getAdapter().getView(0, null, list), R.id.tv_content));
		waitUntil(() -> text(messages, R.id.message_num).equals("2"));

		shadowOf(list).performItemClick(0);
		Intent detail = nextScreen();
		assertOpens(MyMessageDetailActivity.class, detail);
		assertTrue(detail.getStringExtra("content").contains("http://dateinfo?id=" + dateid));
		// Index 0 of the server's list matches row 0 here; opening the detail sets its isread to 1
		// on the server.
		waitUntil(() -> systemMessages(server, annId).get(0).get("isread").equals("1"));
		waitUntil(() -> text(messages, R.id.message_num).equals("1") && list.getAdapter().getView(0, null, list)
				.findViewById(R.id.mymessage_item_bz).getVisibility() == View.GONE); // shown read
		// The old adapter is kept so that the reload shows up as a new adapter object.
		Object read = list.getAdapter();
		shadowOf(list).performItemClick(0); // read again: still one unread
		assertOpens(MyMessageDetailActivity.class, nextScreen());
		waitUntil(() -> list.getAdapter() != read); // the list is loaded again once the server has it read
		assertEquals("1", text(messages, R.id.message_num));

		// Called with a null view at position 0, the read message; the dialog's first item deletes
		// it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("1", text(messages, R.id.message_num)); // the read one went, the unread one stays
		assertEquals("0", systemMessages(server, annId).get(0).get("isread"));
	}

	/**
	 * Text of the TextView with this id anywhere on a screen; the id must name a TextView, or the
	 * cast fails.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
