package com.quabera.time2face.xmpp;

import static com.quabera.time2face.TestSupport.chatAs;
import static com.quabera.time2face.TestSupport.connectChat;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.runChatService;
import static com.quabera.time2face.TestSupport.sendChat;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.activities.SplashActivity;
import com.quabera.time2face.activities.blacklist.MyBlacklistActivity;
import com.quabera.time2face.activities.chat.MessageActivity;
import com.quabera.time2face.activities.settings.UserSettingsActivity;

import standin.StandInServer;

/** The chat service in the background: signed in on reaching Home, again after a network change, with the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {

	private XMPPTCPConnection bob, cat;

	@After
	public void tearDown() throws Exception {
		bob.disconnect();
		cat.disconnect();
		XmppManager.getInstance().destory();
	}

	/** Ann banned Cat on the server before this device signed her in: the service connects with that blacklist
	 *  and Cat's message comes back refused. Then she bans Bob and opens her blacklist (kept for the chat server);
	 *  a network change signs the service in again with it: Bob's message is refused too and none reaches Ann. */
	@Test
	public void aBannedUsersMessageIsRefused() throws Exception {
		StandInServer server = freshServer();
		OpenHelperManager.setHelper(null); // the app's shared database helper still holds an earlier test's files
		String annId = signUp("13900000041", "secret1", "Ann").getJSONArray("val").getJSONObject(0).getString("userid");
		String bobId = signUp("13900000042", "secret2", "Bob").getJSONArray("val").getJSONObject(0).getString("userid");
		String catId = signUp("13900000043", "secret3", "Cat").getJSONArray("val").getJSONObject(0).getString("userid");
		server.callAs(annId, "addban", Map.of("banuserid", catId));
		open(SplashActivity.class, null);
		nextScreen();
		HomeActivity home = open(HomeActivity.class, signInThroughLogin("13900000041", "secret1"));
		connectChat();
		bob = chatAs(bobId);
		cat = chatAs(catId);
		List<Message> refused = new CopyOnWriteArrayList<>();
		bob.addPacketListener(p -> refused.add((Message) p), new MessageTypeFilter(Message.Type.error));
		cat.addPacketListener(p -> refused.add((Message) p), new MessageTypeFilter(Message.Type.error));
		sendChat(cat, annId, "0", "你好");
		waitUntil(() -> refused.size() == 1);

		server.callAs(annId, "addban", Map.of("banuserid", bobId));
		home.findViewById(R.id.rlyt_home_settings).performClick();
		open(UserSettingsActivity.class, nextScreen()).findViewById(R.id.tv_settings_blacklist).performClick();
		ListView banned = (ListView) open(MyBlacklistActivity.class, nextScreen()).findViewById(R.id.lv_blacklist);
		waitUntil(() -> banned.getAdapter() != null && banned.getAdapter().getCount() == 2);

		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		runChatService();
		sendChat(bob, annId, "0", "你好");
		waitUntil(() -> refused.size() == 2);
		ListView chats = (ListView) open(MessageActivity.class, null).findViewById(R.id.lvm_mymessage);
		assertEquals(0, chats.getAdapter().getCount());
	}
}
