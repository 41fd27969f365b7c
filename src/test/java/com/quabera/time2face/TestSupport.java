package com.quabera.time2face;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.activities.LoginActivity;
import com.quabera.time2face.activities.SplashActivity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.xmpp.XmppManager;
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

	/** The signed-in user makes a date two days ahead at this place (anyone may join, host pays, one companion). */
	public static String addDate(String location, String dianpingid) {
		return call("api/adddate.php", "datetime", LocalDateTime.now().plusDays(2)
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "datetype", "1", "needsex", "2", "isbuy", "1", "lampnum", "1", "location", location,
				"dianpingid", dianpingid).getJSONArray("val").getJSONObject(0).getString("dateid");
	}

	/** The page a place's screen (AddappointmentAllManIndexsActivity) shows: the address its WebView loads, fetched. */
	public static String placePage(Activity screen) throws IOException {
		String url = shadowOf((WebView) screen.findViewById(R.id.wv_webview)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Starts the program at Splash (which keeps the app's version, sent with uploads) and reaches Login. */
	public static void startAtLogin() {
		open(SplashActivity.class, null);
		assertOpens(LoginActivity.class, nextScreen());
	}

	/** Writes a small real JPEG picture, as a camera or the album leaves one; returns the file. */
	public static File writeJpeg(File file) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 5, 0xff3366);
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** Makes a user through the stand-in's own sign-up calls (doreg2, doreg3); returns doreg3's reply. */
	public static JSONObject signUp(String phone, String password, String nickname) throws Exception {
		return JSON.parseObject(StartProgram.signUp(phone, password, nickname));
	}

	/** Calls the stand-in's api/NAME.php (params: key, value, …) as the given user, signed in by dologin. */
	public static JSONObject callAs(String phone, String password, String name, String... params) {
		StandInServer server = StandInServer.start();
		JSONObject login = (JSONObject) JSON.toJSON(server.callAs(null, "dologin",
				Map.of("username", phone, "password", Md5Util.md5(password))));
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2) {
			form.put(params[i], params[i + 1]);
		}
		String userid = login.getJSONArray("val").getJSONObject(0).getString("userid");
		return (JSONObject) JSON.toJSON(server.callAs(userid, name, form));
	}

	/** The texts of the views with this id in the list's rows on screen, top to bottom (after a frame). */
	public static List<String> shownTexts(ViewGroup list, int textId) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(textId);
			if (text != null && text.isShown()) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** Posts a call through the app's HttpUtil with the app's session; returns the reply (a refusal fails). */
	public static JSONObject call(String api, String... keysAndValues) {
		HashMap<String, String> params = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		JSONObject[] reply = new JSONObject[1];
		String[] refusal = new String[1];
		boolean[] done = new boolean[1];
		new HttpUtil().post(RuntimeEnvironment.getApplication(), api, params, new HttpUtil.CallbackListener() {
			public void onSuccess(JSONObject result) {
				reply[0] = result;
				done[0] = true;
			}

			public void onFailed(FailureResult result) {
				refusal[0] = result.code + " " + result.msg;
				done[0] = true;
			}

			public void onConnectionFaild() {
				refusal[0] = "no connection";
				done[0] = true;
			}
		});
		waitUntil(() -> done[0]);
		assertNull(api + ": " + refusal[0], refusal[0]);
		return reply[0];
	}

	/** Signs the app's session in as this user (dologin): the next calls are made as them. */
	public static void actAs(String phone, String password) {
		call("api/dologin.php", "username", phone, "password", Md5Util.md5(password));
	}

	/** Posts adddate for tomorrow at this hour (more: further name, value pairs); returns the new dateid. */
	public static String addDate(String type, String place, String isbuy, int hour, double latitude, double longitude,
			String... more) {
		String time = LocalDateTime.now().plusDays(1).withHour(hour).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00"));
		List<String> params = new ArrayList<String>(List.of("datetype", type, "location", place, "isbuy", isbuy,
				"needsex", "2", "lampnum", "0", "datetime", time, "latitude", String.valueOf(latitude),
				"longitude", String.valueOf(longitude)));
		params.addAll(List.of(more));
		return call("api/adddate.php", params.toArray(new String[0])).getJSONArray("val").getJSONObject(0)
				.getString("dateid");
	}

	/** Puts the device at this place and starts the program as a signed-in user: Splash (which finds the place) → Home. */
	public static Intent startAt(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		open(SplashActivity.class, null);
		return nextScreen();
	}

	/** Runs the chat service on each intent the app started it with (Robolectric only records them). */
	public static void runChatService() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildIntentService(XmppService.class, intent).create().handleIntent();
		}
	}

	/** Waits for Home to start the chat service (once the user's blacklist has come), then runs it. */
	public static void connectChat() {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		runChatService();
	}

	/** Runs the chat service Home started; a message from one user must then reach the other's unread count on Home. */
	public static void assertChatArrives(TextView unread, String fromId, String toId) throws Exception {
		connectChat();
		XMPPTCPConnection from = chatAs(fromId);
		try {
			sendChat(from, toId, "0", "你好");
			waitUntil(() -> "1".equals(unread.getText().toString()));
		} finally {
			from.disconnect();
			XmppManager.getInstance().destory();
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
