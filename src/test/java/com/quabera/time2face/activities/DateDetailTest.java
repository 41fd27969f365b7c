/*
 * Drives the date-detail screen, AppointmentSixActivity, against a freshly reset server. Each test
 * signs a user in through the login screen with as(), opens the detail from either the host's list
 * row or a bare dateid, clicks views, and follows each started intent with nextScreen and open.
 * Server state is checked both on screen and with direct api calls through call(), which act as
 * whoever signed in last, so the order of as() calls matters. setUp makes three accounts and one
 * date owned by the first. detail() blocks until the title names the host, so later steps read
 * loaded views.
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
import static com.quabera.time2face.TestSupport.startAt;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.establishdate.AddappointmentAllManIndexsActivity;
import com.quabera.time2face.entity.AppointEntity;

/** A date's detail: what it shows, joining a seat, comments, the host's choices, the links out of it. */
@RunWith(RobolectricTestRunner.class)
public class DateDetailTest {

	/**
	 * Set for each test by setUp: the two userids parsed from the sign-up replies and the id that
	 * addDate returns for the host's date.
	 */
	private String hostId, guestId, dateid;

	@Before
	public void setUp() throws Exception {
		// Resets the server so every test starts from exactly the accounts and the single date
		// created below.
		freshServer();
		// The userid sits in the first element of the reply's val array. The third account's reply
		// is not kept because its id is never compared.
		hostId = signUp("13900000011", "secret1", "Host").getJSONArray("val").getJSONObject(0).getString("userid");
		guestId = signUp("13900000012", "secret2", "Guest").getJSONArray("val").getJSONObject(0).getString("userid");
		signUp("13900000013", "secret3", "Third");
		// The date is added while the host is signed in, so the host owns it; detail() relies on
		// that when it waits for the host's name in the title.
		as("13900000011");
		dateid = addDate("1", "三里屯", "1", 20, 39.8995, 116.3976, "lampnum", "1", "dianpingid", "1001");
	}

	@Test
	public void theDetailShowsTheDateAndAnAnonymousJoinFillsItsSeat() throws Exception {
		// Must run before signing in, since the distance shown below is measured from this
		// position.
		startAt(39.9087, 116.3975); // the device's position, which the sign-in sends
		as("13900000012");
		ActivityController<AppointmentSixActivity> c = detail(squareIntent());
		AppointmentSixActivity detail = c.get();
		assertEquals("三里屯", text(detail, R.id.otherappointment_middleframetextview_location22));
		assertEquals("性别不限(可带1位同伴)", text(detail, R.id.otherappointment_manindex));
		assertEquals("1.0km", text(detail, R.id.otherappointment_km)); // from there to the place

		// Tapping an empty seat leads to the registration form rather than joining at once. Screen
		// index 1 is api seat 2, as the kick test shows.
		detail.findViewById(R.id.otherappointment_emptyimageview_id1).performClick();
		Intent form = nextScreen();
		assertOpens(RegistrationformActivity.class, form);
		Activity registration = open(RegistrationformActivity.class, form);
		registration.findViewById(R.id.dialog_ok).performClick(); // anonymous
		// The detail is paused and resumed only after the form has finished, so it reloads after
		// the join and not before it.
		waitUntil(registration::isFinishing);
		c.pause().resume();
		waitUntil(() -> detail.findViewById(R.id.text1).getBackground() instanceof BitmapDrawable); // blurred
		// For the anonymous joiner's own view, the seat is drawn with a bitmap background and its
		// name label is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid1).getVisibility());

		// A fresh detail opened as the host must show the anonymous joiner's real name and no blur
		// background.
		as("13900000011");
		AppointmentSixActivity hosts = detail(squareIntent()).get();
		TextView name = (TextView) hosts.findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid1);
		waitUntil(() -> name.getText().toString().equals("Guest"));
		assertNull(hosts.findViewById(R.id.text1).getBackground());
	}

	@Test
	public void aSeatTakenMeanwhileIsRefused() throws Exception {
		// The guest gets only as far as the form's intent. The seat is then filled behind the
		// screen before the guest submits.
		as("13900000012");
		detail(squareIntent()).get().findViewById(R.id.otherappointment_emptyimageview_id0).performClick();
		Intent form = nextScreen();
		as("13900000013");
		// Screen index 0 is api seat 1, so this takes the very seat the guest is about to confirm.
		call("api/joindate.php", "dateid", dateid, "seat", "1", "isanonymous", "0");
		as("13900000012");
		// Confirms without anonymity (dialog_ok is the anonymous choice). The join is refused and
		// a seat-taken toast appears.
		open(RegistrationformActivity.class, form).findViewById(R.id.dialog_no).performClick();
		waitUntil(() -> "这个座位已经有人了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSeatTappedOnADateThatCannotLoadOpensNothing() throws Exception {
		// The intent is built before the delete, because squareIntent reads the host's list and
		// would find no row afterwards.
		Intent square = squareIntent();
		// Still signed in as the host from setUp, so this is the owner withdrawing the date.
		call("api/deldate.php", "dateid", dateid); // withdrawn while the guest's square still shows it
		as("13900000012");
		AppointmentSixActivity detail = open(AppointmentSixActivity.class, square);
		// Gives the failed load a second so that the taps below meet the screen as it stands after
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Drops intents recorded so far, so the null check below sees only what the two seat taps
		// start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		detail.findViewById(R.id.otherappointment_emptyimageview_id0).performClick();
		detail.findViewById(R.id.otherappointment_emptyimageview_id1).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aCommentAndAReply() throws Exception {
		as("13900000012");
		AppointmentSixActivity detail = detail(squareIntent()).get();
		// seen() idles first, so these checks reflect laid-out views. With no comments yet, the
		// empty-state row has height and the item row does not.
		assertTrue(seen(detail, R.id.mymessage_item_no));
		assertFalse(seen(detail, R.id.mymessage_item_yes));
		// Sending with the box empty must be turned down with a toast.
		detail.findViewById(R.id.tv_ok).performClick();
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) detail.findViewById(R.id.pl_writeinfo)).setText("几点到？");
		detail.findViewById(R.id.tv_ok).performClick();
		// The count label changes only once the posted comment comes back, hence the wait.
		waitUntil(() -> text(detail, R.id.tv_pl).equals("1条评论"));
		assertEquals("几点到？", text(detail, R.id.mymessage_item_headcontentid));
		assertTrue(seen(detail, R.id.mymessage_item_yes));
		assertFalse(seen(detail, R.id.mymessage_item_no)); // not "还没有评论" over the comment

		// Tapping the count opens the full comment list for this date.
		detail.findViewById(R.id.tv_pl).performClick();
		Intent list = nextScreen();
		assertOpens(DiscussActivity.class, list);
		DiscussActivity discuss = open(DiscussActivity.class, list);
		ListView comments = (ListView) discuss.findViewById(R.id.listView_discuss);
		waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		// Tapping the guest's comment prefills the box with a reply prefix naming its author.
		// append keeps that prefix, so the next post is a reply.
		comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
		TextView write = (TextView) discuss.findViewById(R.id.pl_writeinfo);
		assertEquals("回复 Guest:", write.getText().toString());
		write.append("八点");
		discuss.findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> comments.getAdapter().getCount() == 2);
		// setText replaces the prefix, so this third post is a plain comment with no reply target.
		write.setText("好的");
		discuss.findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> comments.getAdapter().getCount() == 3);

		// Rows come newest first: row 0 is the plain post with an empty replyid, and row 1 is the
		// reply aimed at the guest.
		com.alibaba.fastjson.JSONArray sent = call("api/getdatebbslist.php", "dateid", dateid).getJSONArray("val");
		assertEquals("好的", sent.getJSONObject(0).getString("content"));
		assertEquals("", sent.getJSONObject(0).getString("replyid"));
		assertEquals(guestId, sent.getJSONObject(1).getString("replyid"));
	}

	@Test
	public void theHostKicksOneJoinerAndAgreesWithAnother() throws Exception {
		as("13900000012");
		// Guest takes api seat 1 and Third takes api seat 2, which the screen shows under indexes
		// 0 and 1.
		call("api/joindate.php", "dateid", dateid, "seat", "1", "isanonymous", "0");
		as("13900000013");
		call("api/joindate.php", "dateid", dateid, "seat", "2", "isanonymous", "0");
		as("13900000011");
		ActivityController<AppointmentSixActivity> c = detail(squareIntent());
		AppointmentSixActivity detail = c.get();
		// Waiting for Third's name under index 1 also means both joiners have loaded.
		waitUntil(() -> text(detail, R.id.otherappointment_peopleimageview_relativetextviewnameid1).equals("Third"));

		// As host, tapping a joiner's photo opens the per-person dialog. Its no button kicks that
		// joiner.
		detail.findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid1).performClick();
		Intent third = nextScreen();
		assertOpens(OtherpsDialogActivity.class, third);
		OtherpsDialogActivity dialog = open(OtherpsDialogActivity.class, third);
		dialog.findViewById(R.id.dialog_no).performClick();
		waitUntil(() -> "你已成功踢掉对方!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isFinishing());
		// The dialog has finished itself after the kick. Resuming the detail makes it reload the
		// seats.
		c.pause().resume();
		waitUntil(() -> detail.findViewById(R.id.otherappointment_emptyimageview_id1).getVisibility() == View.VISIBLE);
		// seen() needs height as well as visibility, so a collapsed occupant row counts as an
		// empty seat.
		assertFalse(seen(detail, R.id.otherappointment_peopleimageview_relativeid1)); // the kicked one's seat is empty
		assertTrue(seen(detail, R.id.otherappointment_peopleimageview_relativeid0));
		detail.findViewById(R.id.tv_pl).performClick(); // the date's own name, not the tapped joiner's
		assertEquals("Host", nextScreen().getStringExtra("name"));

		// Guest, at index 0, takes the agree path. The image and chat buttons start the profile
		// and the chat, and the dialog is still clicked after them.
		detail.findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid0).performClick();
		dialog = open(OtherpsDialogActivity.class, nextScreen());
		dialog.findViewById(R.id.otherps_image).performClick();
		assertEquals(guestId, nextScreen().getStringExtra("user_id"));
		dialog.findViewById(R.id.otherps_chat).performClick();
		Intent chat = nextScreen();
		assertOpens(ChatActivity.class, chat);
		assertEquals(guestId, ((AppointEntity) chat.getSerializableExtra("data")).getUserid());
		// Agreeing opens the match screen. The server then records status 1 with the agreed guest
		// as joinuserid.
		dialog.findViewById(R.id.dialog_ok).performClick();
		Intent matched = nextScreen();
		assertOpens(MyappointmentSuccessactivity.class, matched);
		Activity success = open(MyappointmentSuccessactivity.class, matched);
		waitUntil(() -> text(success, R.id.myappointmentsuccess_textview_locationid).equals("三里屯"));
		success.findViewById(R.id.chat).performClick();
		assertEquals(guestId, ((AppointEntity) nextScreen().getSerializableExtra("data")).getUserid());
		JSONObject date = call("api/getdateinfo.php", "dateid", dateid).getJSONArray("val").getJSONObject(0);
		assertEquals("1", date.getString("status"));
		assertEquals(guestId, date.getString("joinuserid"));
	}

	@Test
	public void othersOpenTheSeatsAndHostsPagesChatWithTheHostAndSeeThePlace() throws Exception {
		as("13900000012");
		AppointEntity byId = new AppointEntity(); // as a message's link opens it
		byId.setDateid(dateid);
		// Only the dateid is set, so the detail must fetch everything else itself. detail() still
		// waits for the host's title.
		ActivityController<AppointmentSixActivity> c = detail(new Intent().putExtra("data", byId));
		AppointmentSixActivity detail = c.get();
		// Index 2 is api seat 3. Joining through dialog_no makes the name show openly.
		detail.findViewById(R.id.otherappointment_emptyimageview_id2).performClick();
		Activity registration = open(RegistrationformActivity.class, nextScreen());
		registration.findViewById(R.id.dialog_no).performClick();
		waitUntil(registration::isFinishing);
		c.pause().resume();
		waitUntil(() -> text(detail, R.id.otherappointment_peopleimageview_relativetextviewnameid2).equals("Guest"));

		detail.findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid2).performClick();
		Intent page = nextScreen();
		assertOpens(PersonalHomePageActivity.class, page);
		assertEquals(guestId, page.getStringExtra("user_id"));
		// The large image opens the host's own page, in contrast to the seat photo above, which
		// opened the joiner's.
		detail.findViewById(R.id.otherappointment_middleframeimage_bigimage10).performClick();
		assertEquals(hostId, nextScreen().getStringExtra("user_id"));
		detail.findViewById(R.id.chat).performClick();
		Intent chat = nextScreen();
		assertOpens(ChatActivity.class, chat);
		assertEquals(hostId, ((AppointEntity) chat.getSerializableExtra("data")).getUserid());
		// The place link's URL ends with the place id that setUp passed to addDate. The opened
		// page shows the place's heading.
		detail.findViewById(R.id.loction).performClick();
		Intent place = nextScreen();
		assertOpens(AddappointmentAllManIndexsActivity.class, place);
		assertEquals("http://www.app-host.example/place/1001", place.getStringExtra("dianpingurl"));
		assertTrue(placePage(open(AddappointmentAllManIndexsActivity.class, place)).contains("<h1>四季茶馆前门店</h1>"));
	}

	/**
	 * Signs in through the login screen and asserts that it lands on Home. The password is
	 * "secret" plus the phone's last digit, so 13900000012 gives secret2, matching setUp.
	 */
	private static void as(String phone) throws Exception {
		assertOpens(HomeActivity.class, signInThroughLogin(phone, "secret" + phone.charAt(phone.length() - 1)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the view takes room on the screen (after a frame). */
	private static boolean seen(Activity a, int id) {
		// Idles the main looper for 100 ms so pending layout runs before the height is read. A
		// visible but unmeasured view counts as not seen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View view = a.findViewById(id);
		return view.isShown() && view.getHeight() > 0;
	}

	/** The intent the date square sends for this date: its getdatelist row. */
	private Intent squareIntent() {
		// Takes the first row of the host's date list, which here is the only date, and
		// round-trips it through JSON into an AppointEntity.
		JSONObject row = call("api/getdatelist.php", "userid", hostId).getJSONArray("val").getJSONObject(0);
		return new Intent().putExtra("data", JSON.parseObject(row.toJSONString(), AppointEntity.class))
				.putExtra("backtype", "0");
	}

	/** Opens the detail and waits for the host's name in its title. */
	private static ActivityController<AppointmentSixActivity> detail(Intent intent) {
		// setup() runs create, start and resume. The title wait then ensures the date has loaded
		// before the caller reads any view.
		ActivityController<AppointmentSixActivity> c = Robolectric.buildActivity(AppointmentSixActivity.class, intent).setup();
		waitUntil(() -> text(c.get(), R.id.tv_title).equals("Host的约会"));
		return c;
	}
}
