/*
 * Drives the app's first screens under Robolectric against a server that freshServer() gives each
 * test anew. A test opens an activity with open(), takes the intent that screen started with
 * nextScreen(), and checks its target with assertOpens. Each hop of the start (guide, Splash,
 * Login, Home) is therefore checked one screen at a time, without the next activity being launched
 * for it. Accounts are made with signUp, and the ids read from its JSON reply and the intent that
 * signInThroughLogin returns feed the later checks.
 */
package com.quabera.time2face.activities;

import static com.quabera.time2face.TestSupport.assertChatArrives;
import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.bible.BibleActivity;
import com.quabera.time2face.activities.chat.MessageActivity;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.activities.settings.UserSettingsActivity;

import standin.StandInServer;

/** The start: guide, Splash, Login, Home, as a new user starts the program. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Kept so a test can change what the server reports, as the upgrade test does with
	 * setLatestVersion.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		// Runs before each test, so no account or version setting carries over from one test to
		// the next.
		server = freshServer();
	}

	@Test
	public void aFreshInstallShowsTheGuideThenSplashThenLogin() {
		// Opened with no intent, as on a fresh install. The reopen at the end of this test expects
		// Splash straight away, so passing through the guide once has to be remembered.
		WelcomeActivity welcome = open(WelcomeActivity.class, null);
		ViewPager guide = (ViewPager) welcome.findViewById(R.id.viewpager);
		assertTrue(guide.isShown());
		// The guide has three pages. Index 2 is the last one, and the click goes to the pager's
		// last child view, which must be that page's view for the guide to lead on to Splash.
		assertEquals(3, guide.getAdapter().getCount());
		guide.setCurrentItem(2);
		guide.getChildAt(guide.getChildCount() - 1).performClick();
		Intent splash = nextScreen();
		assertOpens(SplashActivity.class, splash);

		// Splash gets the guide's intent, and with no account signed in it goes on to Login.
		open(SplashActivity.class, splash);
		assertOpens(LoginActivity.class, nextScreen());

		// A second launch must skip the guide and go straight to Splash.
		open(WelcomeActivity.class, null);
		assertOpens(SplashActivity.class, nextScreen());
	}

	/** The stored sign-in's Home connects the chat service: Bob's message reaches Ann's unread count. */
	@Test
	public void signingInReachesHomeAndAStoredSignInComesBack() throws Exception {
		// With the helper cleared, the next request for one builds it for this test's database.
		OpenHelperManager.setHelper(null); // the app's shared database helper still holds an earlier test's files
		// signUp returns the server's JSON reply, and the new user's id is the userid of the first
		// object in its val array.
		String annId = signUp("13900000001", "secret1", "Ann").getJSONArray("val").getJSONObject(0).getString("userid");
		String bobId = signUp("13900000004", "secret4", "Bob").getJSONArray("val").getJSONObject(0).getString("userid");
		// The sign-in made through Login is the stored one that the restart below relies on.
		assertOpens(HomeActivity.class, signInThroughLogin("13900000001", "secret1"));

		// Only the record of started services is cleared and the stored sign-in is kept, so Splash
		// must reach Home without passing through Login.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // a new start of the program
		open(SplashActivity.class, null);
		Intent home = nextScreen();
		assertOpens(HomeActivity.class, home);
		// assertChatArrives takes the view to watch, then the sender's id, then the receiver's id.
		assertChatArrives(open(HomeActivity.class, home).findViewById(R.id.tv_home_message), bobId, annId);
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
		signUp("13900000002", "secret2", "Bob");
		Intent next = signInThroughLogin("13900000002", "wrong-pw");
		// A null result means Login started no next screen, so the user stays on it.
		assertNull(next);
		// The toast shows the server's reply message unchanged.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOlderVersionIsOfferedTheUpgrade() {
		// A latest version above the app's own is what makes Splash offer the upgrade.
		server.setLatestVersion("9.0");
		open(SplashActivity.class, null);
		// The dialog does not exist the moment Splash opens, so the test polls until there is one.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button carries the upgrade label. Declining with the negative button must
		// let Splash carry on to Login as usual.
		assertEquals("升级", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertOpens(LoginActivity.class, nextScreen());
	}

	@Test
	public void eachHomeButtonOpensItsScreen() throws Exception {
		signUp("13900000003", "secret3", "Cat");
		HomeActivity home = open(HomeActivity.class, signInThroughLogin("13900000003", "secret3"));
		// Each row pairs a Home button's view id with the activity its click must start. Because
		// ids and classes share one Object table, both are cast back in the loop.
		Object[][] buttons = { { R.id.rlyt_home_date_square, NewDateSquareActivity.class },
				{ R.id.rlyt_home_establish_date, EstablishDateFirstGenderActivity.class },
				{ R.id.rlyt_home_established, EstablishedDatesActivity.class },
				{ R.id.rlyt_home_accepted, MyReceivedActivity.class },
				{ R.id.rlyt_home_bounty, BountyActivity.class },
				{ R.id.rlyt_home_contacter, MyContacterActivity.class },
				{ R.id.rlyt_home_message, MessageActivity.class },
				{ R.id.rlyt_home_qr_code, MyFriendActivity.class },
				{ R.id.rlyt_home_bible, BibleActivity.class },
				{ R.id.rlyt_home_settings, UserSettingsActivity.class } };
		// Each click is checked against the next started intent right away, so a button that
		// starts nothing, or starts the wrong screen, fails on its own row.
		for (Object[] button : buttons) {
			home.findViewById((Integer) button[0]).performClick();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) button[1];
			assertOpens(screen, nextScreen());
		}
		// After all ten clicks, Home must still be open, which means none of the buttons finished
		// it.
		assertFalse(home.isFinishing());
	}
}
