package com.quabera.time2face;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.activities.LoginActivity;
import com.quabera.time2face.activities.SplashActivity;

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
}
