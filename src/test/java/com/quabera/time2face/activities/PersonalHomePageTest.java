/*
 * Drives the personal page for one's own account and for another user's: adding, changing,
 * promoting and deleting photos, listing visitors, and the chat, follow, report and ban actions.
 * Photo flows go through upload, which answers the camera or album and crop steps with intent
 * results and writes a real JPEG of a chosen width. waitShown can then tell the new picture apart
 * by its bitmap width. This file's own callAs logs in on a separate HTTP session, so it can set up
 * or read server data without touching the app's sign-in. Every user shares one password, and each
 * test starts from a fresh server.
 */
package com.quabera.time2face.activities;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.photo.AddPhotoAcitivty;
import com.quabera.time2face.activities.photo.UpdatePhotoActivity;
import com.quabera.time2face.activities.photo.UploadPhotoActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.MypictureEntity;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.Md5Util;

import standin.StandInServer;

/** A person's page: own photos (add, change, cover, delete), visitors, and another's page (chat, follow, report, ban). */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageTest {

	/**
	 * Every user signs up with PW, so callAs can always log in with it.
	 */
	private static final String ANN = "13900000101", BOB = "13900000102", PW = "secret1";

	private StandInServer server;

	@Before
	public void setUp() {
		server = freshServer();
	}

	private static String signUpUser(String phone, String nickname) throws Exception {
		// Returns the userid from the first object of the sign-up answer's val array.
		return signUp(phone, PW, nickname).getJSONArray("val").getJSONObject(0).getString("userid");
	}

	/** Signs in, starts the program again (Splash signs in by itself) and opens the own page from Home. */
	private static PersonalHomePageActivity ownPage(String phone) throws Exception {
		signInThroughLogin(phone, PW);
		open(SplashActivity.class, null);
		Intent next = nextScreen();
		// Home must be the screen that follows; tapping its nickname then opens the user's own
		// page.
		assertOpens(HomeActivity.class, next);
		open(HomeActivity.class, next).findViewById(R.id.tv_home_nickname).performClick();
		next = nextScreen();
		assertOpens(PersonalHomePageActivity.class, next);
		return open(PersonalHomePageActivity.class, next);
	}

	/** The photo screen the page started: camera or album, then crop (the device apps stand in as intent results). */
	private static void upload(Activity page, Class<? extends UploadPhotoActivity> screen, boolean camera, int width)
			throws Exception {
		Intent start = nextScreen();
		assertOpens(screen, start);
		UploadPhotoActivity upload = open(screen, start);
		upload.findViewById(camera ? R.id.rlyt_take_photo : R.id.rlyt_upload_from_albums).performClick();
		// The screen's button starts either a camera capture or an album pick, and the test
		// answers in place of that app.
		Intent pick = shadowOf(upload).getNextStartedActivity();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.getAction());
		// The album answer carries the content URI of a picked image; the camera answer carries no
		// data.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
				camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(upload).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra("output");
		// The crop output path must hold an image before the crop result arrives: a blank RGB
		// JPEG, width pixels square, whose width later identifies it on the page.
		ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload screen finishes once its upload is done; its result code is then passed to
		// the page, as on a real return.
		waitUntil(upload::isFinishing);
		shadowOf(page).receiveResult(start, shadowOf(upload).getResultCode(), null);
	}

	/** Waits until Volley has loaded a picture this wide into the view (its delivery needs the clock to move). */
	private static void waitShown(ImageView view, int width) {
		waitUntil(() -> {
			// Each check moves the main looper's clock forward 100 ms so delayed image delivery
			// runs; the check passes only once a bitmap of the expected width is shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null
					&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
		});
	}

	/** The title's menu, opened; returns the item. */
	private static TextView menu(Activity page, int item) {
		page.findViewById(R.id.tv_title_view_right).performClick();
		// The menu is a popup window, so the item is looked up in the latest one shown.
		return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(item);
	}

	private static MypictureEntity thumb(AdapterView<?> thumbs, int position) {
		return (MypictureEntity) thumbs.getItemAtPosition(position);
	}

	/** The stand-in's answer to a call made as this user on a session of its own. */
	private static JSONObject callAs(String phone, String api, Map<String, String> form) throws Exception {
		// Logs in with the MD5 of the shared password and takes the session id from the cookie
		// header.
		HttpURLConnection login = post("dologin", null, "username=" + phone + "&password=" + Md5Util.md5(PW));
		// Splitting on = or ; yields the name and then the value: PHPSESSID=abc; path=/ splits
		// into PHPSESSID, abc, path and /, and index 1 is abc.
		String session = login.getHeaderField("Set-Cookie").split("[=;]")[1];
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			// Fields are URL-encoded in UTF-8 and joined with &; the trailing & is left in place.
			body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		// Reading the response body completes the request, and the answer is parsed as JSON.
		return JSON.parseObject(new String(post(api, session, body.toString()).getInputStream().readAllBytes(), "UTF-8"));
	}

	private static HttpURLConnection post(String api, String session, String body) throws Exception {
		// Each call gets its own connection to the API path under Constant.URL; turning on output
		// makes it a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.URL + "api/" + api + ".php").openConnection();
		c.setDoOutput(true);
		if (session != null) {
			// With no session the request is sent without a cookie, as the login call needs.
			c.setRequestProperty("Cookie", "PHPSESSID=" + session);
		}
		// The connection is returned unread; the caller reads a header or the body, which
		// completes the request.
		c.getOutputStream().write(body.getBytes("UTF-8"));
		return c;
	}

	@Test
	public void aPhotoNotTakenStartsNoCrop() throws Exception {
		signUpUser(ANN, "Ann");
		PersonalHomePageActivity page = ownPage(ANN);
		// Opening the page starts the instruction screen first.
		assertOpens(InstructionActivity.class, nextScreen());
		// The two tiles are the avatar and the add tile.
		waitUntil(() -> ((AdapterView<?>) page.findViewById(R.id.lv_thumbnails)).getCount() == 2);
		page.findViewById(R.id.iv_car).performClick();
		UploadPhotoActivity upload = open(AddPhotoAcitivty.class, nextScreen());
		upload.findViewById(R.id.rlyt_take_photo).performClick();
		// A cancelled camera result must not lead on to a crop.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(upload).getNextStartedActivity());
	}

	@Test
	public void ownPageShowsTheAddedCarAndPhoto() throws Exception {
		signUpUser(ANN, "Ann");
		PersonalHomePageActivity page = ownPage(ANN);
		assertOpens(InstructionActivity.class, nextScreen());
		AdapterView<?> thumbs = (AdapterView<?>) page.findViewById(R.id.lv_thumbnails);
		ImageView big = (ImageView) page.findViewById(R.id.iv_big_picture);
		waitUntil(() -> thumbs.getCount() == 2); // the avatar and the "add" tile

		page.findViewById(R.id.iv_car).performClick();
		// The car button opens the add-photo screen, which gets a 30-pixel camera picture.
		upload(page, AddPhotoAcitivty.class, true, 30);
		waitShown(big, 30);

		// Position 1 is the add tile, which also opens the add-photo screen; this time the picture
		// comes from the album.
		thumbs.performItemClick(null, 1, 1);
		upload(page, AddPhotoAcitivty.class, false, 40);
		waitShown(big, 40); // the new photo, not the car
		// There are three tiles: the cover, the new photo and the add tile; the car picture adds
		// no tile.
		assertEquals(3, thumbs.getCount());
		assertEquals("0", thumb(thumbs, 1).getIscamera()); // from the album
	}

	@Test
	public void ownPhotoIsChangedMadeTheCoverAndTheOldCoverDeleted() throws Exception {
		signUpUser(ANN, "Ann");
		PersonalHomePageActivity page = ownPage(ANN);
		AdapterView<?> thumbs = (AdapterView<?>) page.findViewById(R.id.lv_thumbnails);
		ImageView big = (ImageView) page.findViewById(R.id.iv_big_picture);
		waitUntil(() -> thumbs.getCount() == 2);
		thumbs.performItemClick(null, 1, 1);
		upload(page, AddPhotoAcitivty.class, true, 40);
		waitShown(big, 40);
		// The new photo's fileid is kept to follow it through the change, the cover switch and the
		// delete.
		String photo = thumb(thumbs, 1).getFileid();

		menu(page, R.id.tv_menu_change_photo).performClick();
		// Changing the photo replaces the picture but keeps its fileid.
		upload(page, UpdatePhotoActivity.class, false, 50);
		waitShown(big, 50);
		assertEquals(photo, thumb(thumbs, 1).getFileid());

		menu(page, R.id.tv_menu_change_cover).performClick();
		// Making the photo the cover moves it to position 0, and the success toast is checked once
		// it is there.
		waitUntil(() -> photo.equals(thumb(thumbs, 0).getFileid()));
		assertEquals("设置封面成功", ShadowToast.getTextOfLatestToast());

		thumbs.performItemClick(null, 1, 1); // the old avatar
		menu(page, R.id.tv_menu_delete_photo).performClick();
		waitUntil(() -> thumbs.getCount() == 2);
		// Deleting the old avatar leaves the photo as the cover, plus the add tile.
		assertEquals(photo, thumb(thumbs, 0).getFileid());
		assertEquals("删除照片成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aVisitorIsRecordedAndOpensFromTheGrid() throws Exception {
		String ann = signUpUser(ANN, "Ann"), bob = signUpUser(BOB, "Bob");
		signInThroughLogin(BOB, PW);
		// Opening Ann's page while signed in as Bob records Bob as her visitor.
		open(PersonalHomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PersonalHomePageActivity.class).putExtra("user_id", ann));
		assertOpens(InstructionActivity.class, nextScreen()); // the page is shown

		PersonalHomePageActivity page = ownPage(ANN);
		// The visitors appear in a dialog whose grid shows up after a load, so the test waits for
		// both.
		page.findViewById(R.id.btn_view_visitors).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.gv_visitors) != null);
		AdapterView<?> grid = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gv_visitors);
		assertEquals("Bob", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// Tapping a visitor opens that visitor's page, chosen by user_id.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent visitor = nextScreen();
		assertOpens(PersonalHomePageActivity.class, visitor);
		assertEquals(bob, visitor.getStringExtra("user_id"));
	}

	@Test
	public void anothersPageChatsFollowsReportsAndBans() throws Exception {
		signUpUser(ANN, "Ann");
		String bob = signUpUser(BOB, "Bob");
		// Bob's sign is set on his own session, so Ann's view of his page can be checked for it.
		callAs(BOB, "edituserinfo", Map.of("astro", "白羊座"));
		signInThroughLogin(ANN, PW);
		PersonalHomePageActivity page = open(PersonalHomePageActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class).putExtra("user_id", bob));
		TextView astro = (TextView) page.findViewById(R.id.tv_astro);
		// The page fills after a load, and the sign appearing shows that Bob's data has arrived.
		waitUntil(() -> "白羊座".equals(astro.getText().toString()));
		assertEquals("Bob的主页", ((TextView) page.findViewById(R.id.tv_title_view_title)).getText().toString());
		assertOpens(InstructionActivity.class, nextScreen());
		// Another user's page shows only the cover tile, with no add tile.
		assertEquals(1, ((AdapterView<?>) page.findViewById(R.id.lv_thumbnails)).getCount()); // no "add" tile

		page.findViewById(R.id.btn_talk).performClick();
		Intent chat = nextScreen();
		assertOpens(ChatActivity.class, chat);
		// Chat opens with Bob as the other side.
		assertEquals(bob, ((AppointEntity) chat.getSerializableExtra("data")).getUserid());

		page.findViewById(R.id.btn_follow).performClick();
		waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Following adds Bob to Ann's contacts of type 2, read back on Ann's own API session.
		assertEquals(bob, callAs(ANN, "getcontactlist", Map.of("contacttype", "2")).getJSONArray("val")
				.getJSONObject(0).getString("userid"));

		menu(page, R.id.tv_report).performClick();
		// The report dialog takes a reason button and then a confirm; the reason picked here is
		// recorded on the server as complaint type 2 against Bob.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_report_item_2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_report_confirm).performClick();
		waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(bob, server.complaints().get(0).get("complaintuserid"));
		assertEquals("2", server.complaints().get(0).get("type"));

		menu(page, R.id.tv_ban_user).performClick();
		waitUntil(() -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
		// The ban list, read back as Ann, holds Bob.
		assertEquals(bob, callAs(ANN, "getbanlist", Map.of()).getJSONArray("val").getJSONObject(0).getString("userid"));
	}
}
