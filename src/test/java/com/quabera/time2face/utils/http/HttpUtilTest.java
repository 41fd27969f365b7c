package com.quabera.time2face.utils.http;

import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.MyPreference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private Context context;
	private StandInServer server;

	/** What a call ended with. */
	static class Answer implements HttpUtil.CallbackListener {
		JSONObject success;
		FailureResult failure;
		boolean noConnection;

		public void onSuccess(JSONObject result) {
			success = result;
		}

		public void onFailed(FailureResult result) {
			failure = result;
		}

		public void onConnectionFaild() {
			noConnection = true;
		}

		/**
		 * Polled by waitUntil in post(), and true as soon as any of the three callbacks has run.
		 */
		boolean done() {
			return success != null || failure != null || noConnection;
		}
	}

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = freshServer();
	}

	private Answer post(String url, HashMap<String, String> params) {
		Answer answer = new Answer();
		new HttpUtil().post(context, url, params, answer);
		waitUntil(answer::done);
		return answer;
	}

	private HashMap<String, String> login(String user, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", user);
		// Api.doreg2 stores the MD5 of the password and dologin compares the sent value with the
		// stored one ignoring case, so the digest is sent, not the password.
		params.put("password", Md5Util.md5(password));
		return params;
	}

	@Test
	public void signInKeepsTheSessionForLaterCalls() throws Exception {
		signUp("13800000001", "secret1", "Ann");
		Answer login = post("api/dologin.php", login("13800000001", "secret1"));
		assertEquals("Ann", login.success.getJSONArray("val").getJSONObject(0).getString("nickname"));
		assertNotNull(Global.cookie);

		// No userid is sent, so getuserinfo answers for the signed-in user, and an answer at all
		// shows the cookie carried the session.
		Answer info = post("api/getuserinfo.php", new HashMap<String, String>());
		assertEquals("13800000001", info.success.getJSONArray("val").getJSONObject(0).getString("username"));
	}

	@Test
	public void aRefusalComesWithTheServersMessage() throws Exception {
		signUp("13800000002", "secret2", "Bob");
		// Unlike the other calls, this URL has a leading slash and a trailing question mark. The
		// message checked below is dologin's refusal, so this form still reaches that call.
		Answer login = post("/api/dologin.php?", login("13800000002", "wrong"));
		// A refused sign-in arrives in onFailed rather than onSuccess, carrying the 400 that
		// Api.need throws.
		assertTrue(login.success == null && login.failure.code != 200);
		assertEquals("用户名或密码错误", login.failure.msg);
	}

	@Test
	public void aCallWithoutSessionAsksForSignInAgain() {
		// Set to false first, so a true value read afterwards can only come from this call.
		MyPreference.putBoolean(context, "sessioninvalid", false);
		Answer info = post("api/getuserinfo.php", new HashMap<String, String>());
		// Without a signed-in session, Api.call answers any call outside PUBLIC with 599, and
		// getuserinfo is not in PUBLIC.
		assertEquals(599, info.failure.code);
		assertTrue(MyPreference.getBoolean(context, "sessioninvalid"));
	}

	@Test
	public void noServerIsReportedAsNoConnection() {
		server.stop();
		try {
			Answer answer = post("api/checkversion.php", new HashMap<String, String>());
			assertTrue(answer.noConnection);
			assertFalse(answer.success != null);
		} finally {
			// Restarted in finally, so a failed assertion does not leave the server stopped for
			// later tests.
			StandInServer.start();
		}
	}
}
