package com.quabera.time2face;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.activities.LoginActivity;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.xmpp.XmppService;

import standin.StandInServer;
import standin.StartProgram;

/** Shared by the tests: the stand-in server, waiting for the app's background work, users. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The running stand-in server, emptied. */
	public static StandInServer freshServer() {
		StandInServer server = StandInServer.start();
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (the app answers from background threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app starts, waiting for the server and the app's timers; null if none. */
	public static Intent nextScreen() {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null) {
				return intent;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	public static void assertOpens(Class<? extends Activity> screen, Intent intent) {
		assertNotNull("no screen opened, expected " + screen.getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Signs a new user in through the Login screen; returns the Home intent it opened. */
	public static Intent signInThroughLogin(String phone, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		((TextView) login.findViewById(R.id.username_et2)).setText(phone);
		((TextView) login.findViewById(R.id.pwd_et2)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return nextScreen();
	}

	/** Makes a user through the stand-in's own sign-up calls (doreg2, doreg3); returns doreg3's reply. */
	public static JSONObject signUp(String phone, String password, String nickname) throws Exception {
		return JSON.parseObject(StartProgram.signUp(phone, password, nickname));
	}

	/** Runs the chat service on each intent the app started it with (Robolectric only records them). */
	public static void runChatService() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildIntentService(XmppService.class, intent).create().handleIntent();
		}
	}

	/** The other side of a chat: the user's own connection to the chat server, with the chat password. */
	public static XMPPTCPConnection chatAs(String userid) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("chat.messenger.example", 5222);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		XMPPTCPConnection connection = new XMPPTCPConnection(config);
		connection.connect();
		connection.login(userid, Constant.CHAT_PASSWORD);
		return connection;
	}

	/** Sends a chat message as the app's clients do (the envelope, the message in val), by the name Bob. */
	public static void sendChat(XMPPTCPConnection from, String to, String chattype, String content) throws Exception {
		JSONObject val = new JSONObject();
		val.put("fromuserid", from.getUser().split("@")[0]);
		val.put("touserid", to);
		val.put("fromnickname", "Bob");
		val.put("chattype", chattype);
		val.put("content", content);
		val.put("inputdate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		JSONObject body = new JSONObject();
		body.put("code", "200");
		body.put("val", val);
		ChatManager.getInstanceFor(from).createChat(to + XmppService.SERVER, null).sendMessage(body.toJSONString());
	}

	/** A date of the host's for tomorrow that the joiner joins (the server tells the host by a system message). */
	public static String joinedDate(StandInServer server, String hostId, String joinerId) {
		String tomorrow = LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		Map<String, Object> date = server.callAs(hostId, "adddate", Map.of("datetime", tomorrow, "location", "咖啡馆",
				"datetype", "1", "needsex", "2", "isbuy", "0", "lampnum", "0"));
		String dateid = String.valueOf(((Map<?, ?>) ((List<?>) date.get("val")).get(0)).get("dateid"));
		server.callAs(joinerId, "joindate", Map.of("dateid", dateid, "seat", "1"));
		return dateid;
	}

	/** The user's system messages as the server lists them (getmessagelist), newest first. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> systemMessages(StandInServer server, String userid) {
		Object val = server.callAs(userid, "getmessagelist", Map.of()).get("val");
		return val == null ? List.of() : (List<Map<String, String>>) val;
	}
}
