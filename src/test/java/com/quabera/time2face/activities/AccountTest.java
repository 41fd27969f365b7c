/*
 * Drives the app's account screens under Robolectric, from Login: sign-up through both register
 * steps with a camera photo, the refusal of a short password, and a password reset using an SMS
 * code that is either broadcast to the app or typed wrong. Each test clicks a view and then takes
 * the Intent that the click started from nextScreen, opening it as the expected activity. The test
 * itself plays the outside apps (camera, crop, album, SMS). It writes a JPEG where the app asked
 * for one, then feeds back a result or a broadcast. So crop must be called only after the photo
 * screen has started its crop request.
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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.photo.RegisterAddPhotoActivity;
import com.quabera.time2face.global.Global;

import standin.StandInServer;

/** Sign-up and password recovery, from the Login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The server for the current test; askForCode and the reset tests read from it the SMS code it
	 * issued for a phone.
	 */
	private StandInServer server;

	@Before
	public void setUp() {
		// Replaced before every test, so accounts made by one test (phones 13900000011 onward)
		// don't carry into the next.
		server = freshServer();
	}

	/**
	 * Sets the field's text directly, with no key events, which is all the screens read when their
	 * buttons are clicked.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The program's start (Splash) → Login → the screen the button opens. */
	private static Intent fromLogin(int button) {
		// Splash is opened with no Intent, and Login is opened with whatever Splash started, so
		// the path is the one a fresh start takes.
		open(SplashActivity.class, null);
		// The returned Intent is the screen the button started, not yet opened, so the caller
		// picks the activity class to build it as.
		open(LoginActivity.class, nextScreen()).findViewById(button).performClick();
		return nextScreen();
	}

	@Test
	public void aNewUserSignsUpWithAPhotoFromTheCameraAndReachesHome() throws Exception {
		// Step one of sign-up takes the phone and password; its Next starts step two.
		RegisterPhoneAndPwdActivity step1 = open(RegisterPhoneAndPwdActivity.class, fromLogin(R.id.btn_register));
		type(step1, R.id.et_phone, "13900000011");
		type(step1, R.id.et_password, "secret11");
		step1.findViewById(R.id.btn_next).performClick();
		RegisterPersonalInfoActivity step2 = open(RegisterPersonalInfoActivity.class, nextScreen());

		step2.findViewById(R.id.frame2_imageview_headshow).performClick();
		// Kept as pick so that step two can later receive the photo screen's answer against this
		// same request.
		Intent pick = nextScreen();
		RegisterAddPhotoActivity photo = open(RegisterAddPhotoActivity.class, pick);
		photo.findViewById(R.id.rlyt_take_photo).performClick();
		// The camera is started for a result, and nothing runs it, so the test reads the request
		// back to learn where the picture must go.
		Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes the picture where asked
		writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The camera answers OK with no data; the app must read the file it named in EXTRA_OUTPUT
		// and then start the crop, which crop answers.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		crop(photo);
		// Passes the finished photo screen's result code and Intent back to step two as the answer
		// to pick, which is how step two gets the avatar.
		shadowOf(step2).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

		// The choice of male is checked below as sex "1" on Global.user.
		step2.findViewById(R.id.tv_register_male).performClick();
		step2.findViewById(R.id.btn_astro).performClick();
		// The astro button opens the ring screen; tapping tv_baiyang there is what yields the
		// astro value asserted below.
		open(RegisterRingActivity.class, nextScreen()).findViewById(R.id.tv_baiyang).performClick();
		step2.findViewById(R.id.tv_register_user_agreement).performClick();
		// The agreement screen is opened and closed; step two stays the current screen for the
		// nickname and finish.
		AgreementDiaLogActivity agreement = open(AgreementDiaLogActivity.class, nextScreen());
		agreement.findViewById(R.id.btn_agreement_close).performClick();
		type(step2, R.id.et_register_nick_name, "Dora");
		step2.findViewById(R.id.btn_register_finish).performClick();

		Intent home = nextScreen();
		assertOpens(HomeActivity.class, home);
		// After a finished sign-up, Global.user holds the new user, so the nickname, astro and sex
		// chosen above must show up there.
		assertEquals("Dora", Global.user.getNickname());
		assertEquals("白羊座", Global.user.getAstro());
		assertEquals("1", Global.user.getSex());
		// Home connects the chat service: Bob's message reaches Dora's unread count
		OpenHelperManager.setHelper(null); // the app's shared database helper still holds an earlier test's files
		// signUp returns the server's reply; the new user's id sits at val[0].userid, and Bob is
		// the sender whose message should reach Dora.
		String bobId = signUp("13900000019", "secret19", "Bob").getJSONArray("val").getJSONObject(0).getString("userid");
		// Home is really opened here, not just asserted, since opening it is what connects the
		// chat service whose count is checked.
		assertChatArrives(open(HomeActivity.class, home).findViewById(R.id.tv_home_message), bobId,
				Global.user.getUserid());
		// the next start signs in by itself
		open(SplashActivity.class, null);
		// Splash goes straight to Home with no Login, so the credentials from sign-up were kept.
		assertOpens(HomeActivity.class, nextScreen());
	}

	@Test
	public void aShortPasswordIsRefusedAtSignUp() {
		RegisterPhoneAndPwdActivity step1 = open(RegisterPhoneAndPwdActivity.class, fromLogin(R.id.btn_register));
		type(step1, R.id.et_phone, "13900000012");
		// "12345" has five characters, one fewer than the limit the toast states, so the screen
		// must stop here.
		type(step1, R.id.et_password, "12345");
		step1.findViewById(R.id.btn_next).performClick();
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		// No activity was started at all: step two never opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** ForgotPassword from Login, the phone typed and the code asked for. */
	private ForgotPasswordActivity askForCode(String phone) {
		ForgotPasswordActivity screen = open(ForgotPasswordActivity.class, fromLogin(R.id.btn_forgot_password));
		type(screen, R.id.et_phone, phone);
		screen.findViewById(R.id.btn_send_verification_code).performClick();
		// Polls until the server has recorded a code for this phone, so callers can read it from
		// the server at once.
		waitUntil(() -> server.smsCodeFor(phone) != null);
		return screen;
	}

	@Test
	public void theCodeFromTheSmsSetsANewPassword() throws Exception {
		// The account must exist before its password can be reset.
		signUp("13900000013", "secret13", "Eve");
		ForgotPasswordActivity screen = askForCode("13900000013");
		// the SMS with the code, as the phone hands it to the app
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// One PDU, whose body is the brand prefix followed by the server's code; the app's SMS
		// receiver must pull the code out of that body.
		sms.putExtra("pdus", new byte[][] { smsPdu("【面聊time2face】验证码" + server.smsCodeFor("13900000013")) });
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		TextView code = screen.findViewById(R.id.et_verification_code);
		// The receiver fills the field asynchronously, so the test waits for any text and then
		// compares it with the server's code.
		waitUntil(() -> code.length() > 0);
		assertEquals(server.smsCodeFor("13900000013"), code.getText().toString());
		type(screen, R.id.et_password, "newpass13");
		screen.findViewById(R.id.btn_finish).performClick();
		// Success shows a dialog rather than a toast; its button leads back to Login.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.findpwdthree_dialog_linearbuttonid).performClick();
		assertOpens(LoginActivity.class, nextScreen());

		// The new password signs in, while the old one below must fail with the error toast.
		assertOpens(HomeActivity.class, signInThroughLogin("13900000013", "newpass13"));
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.username_et2, "13900000013");
		type(login, R.id.pwd_et2, "secret13");
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aWrongSmsCodeIsRefused() throws Exception {
		signUp("13900000014", "secret14", "Fay");
		ForgotPasswordActivity screen = askForCode("13900000014");
		// Always differs from the real code: if the server issued "0000", then "1111" is typed,
		// otherwise "0000".
		String wrong = server.smsCodeFor("13900000014").equals("0000") ? "1111" : "0000";
		type(screen, R.id.et_verification_code, wrong);
		type(screen, R.id.et_password, "newpass14");
		screen.findViewById(R.id.btn_finish).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// No success dialog appeared, so the reset did not go through.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aPictureFromTheAlbumIsCroppedForTheAvatar() throws Exception {
		// Opened with a plain explicit Intent, without the register screens in front of it.
		RegisterAddPhotoActivity photo = open(RegisterAddPhotoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterAddPhotoActivity.class));
		photo.findViewById(R.id.rlyt_upload_from_albums).performClick();
		Intent album = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
		writeJpeg(picked);
		// The album answers with the picked file's URI as data; the crop request must then carry
		// that same URI, as the next line checks.
		shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(Uri.fromFile(picked), crop(photo).getData());
		// The photo screen finishes with result code 200, and isCamera "0" tells its caller the
		// picture came from the album.
		assertEquals(200, shadowOf(photo).getResultCode());
		assertEquals("0", shadowOf(photo).getResultIntent().getStringExtra("isCamera"));
	}

	/** The crop app: writes the cropped picture where asked and answers; returns its request. */
	private static Intent crop(Activity photo) throws Exception {
		// Reads the most recent request started for a result, so this must follow the app's start
		// of the crop.
		Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The app names the output file in the "output" extra; a real JPEG there lets the app
		// decode it after the OK.
		writeJpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Once the photo screen is finishing, its result code and Intent are set for the caller to
		// read.
		waitUntil(photo::isFinishing);
		return crop;
	}

	private static void writeJpeg(File file) throws Exception {
		// A new 16×16 RGB image is all black; ImageIO on the JVM turns it into a small JPEG that
		// decodes.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(image, "jpg", file);
	}

	/** A GSM SMS-DELIVER PDU from 1069 with the body in UCS-2. */
	private static byte[] smsPdu(String body) {
		// UTF-16BE takes two bytes for each character in this body, so a 12-character body becomes
		// 24 bytes.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.writeBytes(new byte[] { 0x00, 0x04, 0x04, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x08,
				0x42, 0x10, 0x10, 0x00, 0x00, 0x00, 0x00, (byte) text.length });
		pdu.writeBytes(text);
		return pdu.toByteArray();
	}
}
