package com.quabera.time2face;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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

	/** Makes a user through the stand-in's own sign-up calls (doreg2, doreg3); returns doreg3's reply. */
	public static JSONObject signUp(String phone, String password, String nickname) throws Exception {
		return JSON.parseObject(StartProgram.signUp(phone, password, nickname));
	}
}
