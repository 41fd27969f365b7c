/*
 * Drives the date list screens under Robolectric against a fresh local server, checking what each
 * row shows, which screen and extras each tap opens, and how deletion, complaints, friend scans
 * and message links behave. setUp builds one shared scene through the server's API: two users, one
 * unjoined date, and one date that the guest joined and the host accepted. The as helper signs a
 * user in through the login flow and replaces the home field with that user's Home screen. Each
 * test therefore acts as whoever signed in last, which after setUp is the host. Each test starts
 * from a tap and reads the next started Intent through nextScreen.
 */
package com.quabera.time2face.activities;

import static com.quabera.time2face.TestSupport.addDate;
import static com.quabera.time2face.TestSupport.call;
import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.placePage;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.establishdate.AddappointmentAllManIndexsActivity;
import com.quabera.time2face.entity.AppointEntity;

import standin.StandInServer;

/** My dates from Home: the ones I made, the ones I joined, a matched date, complaints and the QR scan. */
@RunWith(RobolectricTestRunner.class)
public class MyDatesTest {

	/**
	 * Kept so tests can read what the app sent to the server, such as the complaints it recorded.
	 */
	private StandInServer server;
	/**
	 * Home screen of the user last signed in by as; tests tap its tiles to reach the lists.
	 */
	private HomeActivity home;
	/**
	 * User ids from sign-up and the ids of the two dates made in setUp: waiting has no joiner, and
	 * matched was joined by the guest and accepted by the host.
	 */
	private String hostId, guestId, waiting, matched;

	/** Host makes two dates; Guest joins the second and Host agrees: one waiting without joiners, one matched. */
	@Before
	public void setUp() throws Exception {
		server = freshServer();
		// The sign-up answer carries the new userid in the first object of its val array; each
		// password ends in the phone's last digit so that as can rebuild it.
		hostId = signUp("13900000021", "secret1", "Host").getJSONArray("val").getJSONObject(0).getString("userid");
		guestId = signUp("13900000022", "secret2", "Guest").getJSONArray("val").getJSONObject(0).getString("userid");
		as("13900000021");
		// Both dates are made while signed in as the host, so the host owns them; the second
		// argument shows up later in the matched date's place link.
		waiting = addDate("三里屯", "1001");
		matched = addDate("国贸", "1002");
		as("13900000022");
		// The guest joins the second date on seat 1, not anonymously; the joinid in the answer is
		// what the host then agrees to.
		String joinid = call("api/joindate.php", "dateid", matched, "seat", "1", "isanonymous", "0")
				.getJSONArray("val").getJSONObject(0).getString("joinid");
		// The host signs in again before agreeing, as owner of the date; this also leaves home on
		// the host's screen for the tests.
		as("13900000021");
		call("api/agreejoindate.php", "joinid", joinid);
	}

	@Test
	public void myEstablishedDatesOpenAndTheWaitingOneWithoutJoinersIsDeleted() throws Exception {
		home.findViewById(R.id.rlyt_home_established).performClick();
		Activity mine = open(EstablishedDatesActivity.class, nextScreen());
		ListView list = (ListView) mine.findViewById(R.id.mystartdate_listview_id);
		waitUntil(() -> list.getAdapter() != null);
		// The list shows the newer date first, and matched was added after waiting.
		assertEquals("国贸", rowText(list, 0, R.id.mystartdate_item_textviewlocationid)); // newest first
		assertEquals("三里屯", rowText(list, 1, R.id.mystartdate_item_textviewlocationid));
		// The unjoined row shows a deadline two days from now, as a two-digit month and day with a
		// fixed suffix; the expected text is built from the same clock.
		assertEquals(LocalDateTime.now().plusDays(2).format(DateTimeFormatter.ofPattern("MM月dd日截止")),
				rowText(list, 1, R.id.mystartdate_item_tvshibaiid));

		// Row 0 is the accepted date, so it opens the success screen; the date extra "1" goes with
		// the established list, while the accepted list sends "2" (next test).
		click(list, 0);
		Intent success = nextScreen();
		assertOpens(MyappointmentSuccessactivity.class, success);
		assertEquals("1", success.getStringExtra("date"));
		// The unjoined row opens the detail screen carrying the whole date entity, whose dateid
		// must be the waiting one.
		click(list, 1);
		Intent detail = nextScreen();
		assertOpens(AppointmentSixActivity.class, detail);
		assertEquals(waiting, ((AppointEntity) detail.getSerializableExtra("data")).getDateid());

		// A long press on row 1 raises a dialog, and its first item removes the date; removal
		// finishes later, so the test waits for the adapter count to drop to one.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("国贸", rowText(list, 0, R.id.mystartdate_item_textviewlocationid));
	}

	@Test
	public void myAcceptedDatesOpenTheMatchedOneOrTheDetail() throws Exception {
		// Switching to the guest also replaces home with the guest's Home; the guest now joins the
		// waiting date as well, so the accepted list holds both dates.
		as("13900000022");
		call("api/joindate.php", "dateid", waiting, "seat", "2", "isanonymous", "0");
		home.findViewById(R.id.rlyt_home_accepted).performClick();
		Activity joined = open(MyReceivedActivity.class, nextScreen());
		ListView list = (ListView) joined.findViewById(R.id.myacceptdate_listview_id);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The date joined last, the waiting one, is expected at row 0.
		assertEquals("三里屯", rowText(list, 0, R.id.mystartdate_item_textviewlocationid));

		// A still-waiting date opens its detail screen; the accepted one opens the success screen
		// with date extra "2".
		click(list, 0);
		assertOpens(AppointmentSixActivity.class, nextScreen());
		click(list, 1);
		Intent success = nextScreen();
		assertOpens(MyappointmentSuccessactivity.class, success);
		assertEquals("2", success.getStringExtra("date"));
	}

	@Test
	public void anAcceptedDateAMonthAheadShowsItsDayNotToday() throws Exception {
		// The host is still signed in from setUp, so the host owns this date; its time is 20:00 on
		// the same day of the next month.
		LocalDateTime later = LocalDateTime.now().plusMonths(1);
		String dateid = addDate("1", "望京", "1", 20, 39.9, 116.4, "datetime",
				later.format(DateTimeFormatter.ofPattern("yyyy-MM-dd 20:00:00")));
		as("13900000022");
		call("api/joindate.php", "dateid", dateid, "seat", "1", "isanonymous", "0");
		home.findViewById(R.id.rlyt_home_accepted).performClick();
		ListView list = (ListView) open(MyReceivedActivity.class, nextScreen()).findViewById(R.id.myacceptdate_listview_id);
		waitUntil(() -> list.getAdapter() != null);
		// The deadline must show the date's own day in the list's month-day form, not a day
		// counted from now; row 0 is expected to hold this newest join.
		assertEquals(later.format(DateTimeFormatter.ofPattern("MM月dd日截止")), rowText(list, 0, R.id.mystartdate_item_tvshibaiid));
	}

	@Test
	public void theMatchedDateShowsBothAndOffersChatPagesPlaceComplaintAndScan() throws Exception {
		home.findViewById(R.id.rlyt_home_established).performClick();
		Activity mine = open(EstablishedDatesActivity.class, nextScreen());
		ListView list = (ListView) mine.findViewById(R.id.mystartdate_listview_id);
		waitUntil(() -> list.getAdapter() != null);
		click(list, 0);
		Activity success = open(MyappointmentSuccessactivity.class, nextScreen());
		// The success screen fills its fields after a load, so the test waits for the location
		// text before reading the time.
		waitUntil(() -> text(success, R.id.myappointmentsuccess_textview_locationid).equals("国贸"));
		String datetime = call("api/getdateinfo.php", "dateid", matched).getJSONArray("val").getJSONObject(0)
				.getString("datetime");
		// The server gives datetime as year-month-day then hour-minute-second, so characters 11
		// and 12 are the hour; for a time of 19:30:00 the screen must show 19:00.
		assertEquals(datetime.substring(11, 13) + ":00", text(success, R.id.myappointmentsuccess_textview_timeid));

		success.findViewById(R.id.chat).performClick();
		Intent chat = nextScreen();
		assertOpens(ChatActivity.class, chat);
		// The host is the viewer, so chat opens with the other side of the date, the guest.
		assertEquals(guestId, ((AppointEntity) chat.getSerializableExtra("data")).getUserid());
		// Each avatar tap is checked by the user_id extra it puts on the next screen: this one
		// carries the host's id, the next one the guest's.
		success.findViewById(R.id.myappointmentsuccess_imageview_herimageid).performClick();
		assertEquals(hostId, nextScreen().getStringExtra("user_id"));
		success.findViewById(R.id.myappointmentsuccess_imageview_myimageid).performClick();
		assertEquals(guestId, nextScreen().getStringExtra("user_id"));
		success.findViewById(R.id.myappointmentsuccess_addres).performClick();
		Intent place = nextScreen();
		// The place link ends in the place id that addDate was given for the matched date.
		assertEquals("http://www.app-host.example/place/1002", place.getStringExtra("dianpingurl"));
		// The place screen is opened from that intent, and its loaded page must contain the
		// heading served for that id.
		assertTrue(placePage(open(AddappointmentAllManIndexsActivity.class, place)).contains("<h1>老院子涮肉王府井店</h1>"));

		success.findViewById(R.id.myappointmentsuccess_imageview_timeid).performClick();
		Intent complaint = nextScreen();
		assertOpens(ComplaintsActivity.class, complaint);
		Activity complain = open(ComplaintsActivity.class, complaint);
		// Confirming sends the complaint, and the screen closes once the send is done; the toast
		// is read after that.
		complain.findViewById(R.id.findpwdthree_dialog_ok).performClick();
		waitUntil(complain::isFinishing);
		assertEquals("投诉成功！", ShadowToast.getTextOfLatestToast());
		// The first recorded complaint names the guest, the other side of the date, and carries
		// type 7.
		Map<String, String> sent = server.complaints().get(0);
		assertEquals(guestId, sent.get("complaintuserid"));
		assertEquals("7", sent.get("type"));

		success.findViewById(R.id.myappointmentsuccess_imageview_lightid).performClick();
		Intent scan = nextScreen();
		assertOpens(CaptureActivity.class, scan);
		// The scan screen's answer comes back through the activity result, with the scanned text
		// under result; here that text is the guest's plain user id.
		shadowOf(success).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", guestId));
		waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(guestId, call("api/getfriendlist.php").getJSONArray("val").getJSONObject(0).getString("userid"));
		// The same id a second time gets the already-friends toast instead of a second add.
		shadowOf(success).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", guestId));
		waitUntil(() -> "已经是好友了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theSuccessMessageOpensTheMatchedDateToChatWithTheHost() throws Exception {
		as("13900000022");
		JSONObject message = call("api/getmessagelist.php").getJSONArray("val").getJSONObject(0);
		// The screen receives only the content extra; the link inside the message HTML is what
		// leads to the date.
		Activity detail = open(MyMessageDetailActivity.class, new Intent().putExtra("content", message.getString("content")));
		// The first href in the message HTML is taken as the link to the matched date and passed
		// to the WebView's client as if it were tapped.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(message.getString("content"));
		link.find();
		WebView web = (WebView) detail.findViewById(R.id.mymessage_item_wb);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Activity success = open(MyappointmentSuccessactivity.class, nextScreen());
		waitUntil(() -> text(success, R.id.myappointmentsuccess_textview_locationid).equals("国贸"));
		success.findViewById(R.id.chat).performClick();
		// The guest is the viewer here, so the chat partner is the host.
		assertEquals(hostId, ((AppointEntity) nextScreen().getSerializableExtra("data")).getUserid());
	}

	@Test
	public void aScannedCodeComesBackAsTheResult() throws Exception {
		// Camera permission is granted first, so the capture screen runs with camera access.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = open(CaptureActivity.class, new Intent());
		int size = 240;
		BitMatrix code = new QRCodeWriter().encode("t2f:" + guestId, BarcodeFormat.QR_CODE, size, size);
		// NV21 holds a full-size luminance plane followed by a half-size chroma plane: 240 × 240 =
		// 57600 luminance bytes plus 28800 chroma bytes makes 86400, and the chroma bytes stay
		// zero.
		byte[] frame = new byte[size * size * 3 / 2]; // NV21: luminance plane, then chroma
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Only luminance is written: a dark module becomes 0 and a light one 255, so the
				// frame is a black-on-white code.
				frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// The frame goes in as a preview frame with no camera object; a decoded code sets
		// RESULT_OK and puts the encoded text under result.
		capture.onPreviewFrame(frame, null);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("t2f:" + guestId, shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	private void as(String phone) throws Exception {
		// Rebuilds the password from the phone's last digit, so a phone ending in 2 signs in with
		// secret2.
		Intent next = signInThroughLogin(phone, "secret" + phone.charAt(phone.length() - 1));
		assertOpens(HomeActivity.class, next);
		// Replaces home, so later Home taps act for this user.
		home = open(HomeActivity.class, next);
	}

	private static void click(ListView list, int position) {
		// Builds a fresh row view from the adapter and clicks it, with the position also used as
		// the id, so no layout pass is needed.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String rowText(ListView list, int position, int id) {
		// Reads a text from a row the adapter builds on demand, so rows that are not laid out can
		// still be checked.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
