package com.quabera.time2face;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.activities.LoginActivity;
import com.quabera.time2face.activities.SplashActivity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.http.HttpUtil;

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

	/** Posts adddate for tomorrow at this hour; returns the new dateid. */
	public static String addDate(String type, String place, String isbuy, int hour, double latitude, double longitude) {
		String time = LocalDateTime.now().plusDays(1).withHour(hour).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00"));
		return call("api/adddate.php", "datetype", type, "location", place, "isbuy", isbuy, "needsex", "2",
				"lampnum", "0", "datetime", time, "latitude", String.valueOf(latitude),
				"longitude", String.valueOf(longitude)).getJSONArray("val").getJSONObject(0).getString("dateid");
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
}
