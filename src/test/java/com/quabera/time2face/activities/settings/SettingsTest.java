package com.quabera.time2face.activities.settings;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.activities.LoginActivity;
import com.quabera.time2face.activities.RegisterRingActivity;
import com.quabera.time2face.activities.SplashActivity;
import com.quabera.time2face.utils.MyPreference;
import com.quabera.time2face.utils.SharedpreferenceUtil;

import standin.StandInServer;

/** The settings hub from Home and the screens it opens; logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private StandInServer server;
	/**
	 * Application context, used to read and write the app's preferences directly.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = freshServer();
		// Cleared so that a wait for it to be non-null can only end on a fetch made in this test,
		// not on a value left over from before.
		SettingsActivity.sSettings = null;
	}

	/** A new user signed in, the settings hub opened from Home, its settings loaded. */
	private UserSettingsActivity settings() throws Exception {
		signUp("13900000021", "secret21", "Gus");
		HomeActivity home = open(HomeActivity.class, signInThroughLogin("13900000021", "secret21"));
		home.findViewById(R.id.rlyt_home_settings).performClick();
		UserSettingsActivity settings = open(UserSettingsActivity.class, nextScreen());
		// The hub's settings come in asynchronously, and callers get the hub only after they have
		// arrived.
		waitUntil(() -> SettingsActivity.sSettings != null);
		return settings;
	}

	/**
	 * Clicks the row with the given id on the hub and opens the screen that click started as the
	 * given class, so any row's screen is reached in one call.
	 */
	private static <T extends Activity> T row(Activity settings, int id, Class<T> screen) {
		settings.findViewById(id).performClick();
		return open(screen, nextScreen());
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void theNickNameAndConstellationAreChangedAndReadBack() throws Exception {
		UserSettingsActivity settings = settings();
		ChangeUserInfoActivity info = row(settings, R.id.tv_settings_user_info, ChangeUserInfoActivity.class);
		TextView nick = info.findViewById(R.id.et_settings_nick_name);
		// Waits until the field holds the nickname given at sign-up, so the edit below replaces
		// loaded data.
		waitUntil(() -> nick.getText().toString().equals("Gus"));
		info.findViewById(R.id.btn_settings_astro).performClick();
		// The constellation button leads to RegisterRingActivity, and the item picked there is
		// read back below as 金牛座.
		open(RegisterRingActivity.class, nextScreen()).findViewById(R.id.tv_jinniu).performClick();
		nick.setText("Gustav");
		info.findViewById(R.id.btn_settings_finish).performClick();
		// Saving ends with the info screen finishing, which marks the save as done before the row
		// is opened again.
		waitUntil(info::isFinishing);

		// A second opening of the row must show the saved nickname and constellation, not what the
		// first screen still held.
		ChangeUserInfoActivity again = row(settings, R.id.tv_settings_user_info, ChangeUserInfoActivity.class);
		TextView astro = again.findViewById(R.id.btn_settings_astro);
		waitUntil(() -> astro.getText().toString().equals("金牛座"));
		assertEquals("Gustav", ((TextView) again.findViewById(R.id.et_settings_nick_name)).getText().toString());
		// the next start's Home reads the user again
		open(SplashActivity.class, null);
		// Home follows Splash here, and its nickname label must show the changed name.
		TextView name = open(HomeActivity.class, nextScreen()).findViewById(R.id.tv_home_nickname);
		waitUntil(() -> name.getText().toString().equals("Gustav"));
	}

	@Test
	public void aNewPasswordStillSignsInAtTheNextStart() throws Exception {
		ChangePasswordActivity screen = row(settings(), R.id.tv_settings_password, ChangePasswordActivity.class);
		type(screen, R.id.et_settings_old_password, "secret21");
		type(screen, R.id.et_settings_new_password, "newpass21");
		screen.findViewById(R.id.btn_settings_finish).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// the session has run out (the app marks it so on a 599 answer): the next start signs in again
		MyPreference.putBoolean(app, "sessioninvalid", true);
		open(SplashActivity.class, null);
		// Home rather than Login means the sign-in made at start succeeded with the changed
		// password.
		assertOpens(HomeActivity.class, nextScreen());
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		ChangePasswordActivity screen = row(settings(), R.id.tv_settings_password, ChangePasswordActivity.class);
		type(screen, R.id.et_settings_old_password, "wrong-pw");
		type(screen, R.id.et_settings_new_password, "newpass21");
		screen.findViewById(R.id.btn_settings_finish).performClick();
		waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void dateAndMessageSwitchesReachTheServerAndTheNotifications() throws Exception {
		UserSettingsActivity settings = settings();
		row(settings, R.id.tv_settings_date, DateSettingsActivity.class)
				.findViewById(R.id.tv_settings_ban_after_kick).performClick();
		// Each switch shows one toast, so counting them shows that the first answer has come
		// before the second screen is opened.
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		row(settings, R.id.tv_settings_message, MessageSettingsActivity.class)
				.findViewById(R.id.tv_settings_not_sound).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("设置已更新", ShadowToast.getTextOfLatestToast());
		// Besides reaching the server, the message switch changes the local notification-sound
		// preference.
		assertFalse(SharedpreferenceUtil.isNotifySound(app));

		// Cleared, and the hub opened anew, so the values below come from a new fetch rather than
		// from what the switches left in memory.
		SettingsActivity.sSettings = null;
		open(UserSettingsActivity.class, null);
		waitUntil(() -> SettingsActivity.sSettings != null);
		// Api.settingsOf starts a new user with autoban 0 and notificationsound 1, so reading 1
		// and 0 here shows that both switches were stored.
		assertEquals("1", SettingsActivity.sSettings.getAutoban());
		assertEquals("0", SettingsActivity.sSettings.getNotificationsound());
	}

	/** Message settings opened before any settings have come (as after the process was recreated): they show once they come. */
	@Test
	public void messageSettingsOpenedBeforeTheSettingsCameShowThemOnceTheyCome() throws Exception {
		signUp("13900000021", "secret21", "Gus");
		signInThroughLogin("13900000021", "secret21");
		// Opened directly, with sSettings still null from setUp and no hub in between.
		MessageSettingsActivity screen = open(MessageSettingsActivity.class, null);
		TextView sound = screen.findViewById(R.id.tv_settings_sound); // on for a new user
		waitUntil(() -> shadowOf(sound.getBackground()).getCreatedFromResId() == R.drawable.bg_btn_style_1_normal);
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		FeedbackActivity screen = row(settings(), R.id.tv_settings_feedback, FeedbackActivity.class);
		type(screen, R.id.et_settings_feedback, "很好用");
		screen.findViewById(R.id.btn_settings_finish).performClick();
		waitUntil(screen::isFinishing);
		// Read from the server's stored feedback list, the content sent must match the typed text.
		assertEquals("很好用", server.feedback().get(0).get("content"));
	}

	@Test
	public void logoutOpensLoginAndTheNextStartStaysThere() throws Exception {
		settings().findViewById(R.id.btn_settings_logout).performClick();
		assertOpens(LoginActivity.class, nextScreen());
		// A new start from Splash must also land on Login, so the sign-out lasts beyond this
		// screen.
		open(SplashActivity.class, null);
		assertOpens(LoginActivity.class, nextScreen());
	}
}
