/*
 * Exercises the bounty screens end to end under Robolectric. It covers the list with its paging,
 * search and two special tiles, the hot list and its nationwide or same-city scope, a bounty's
 * detail by row or by formatid, comments and replies, and withdrawing the money that other users'
 * dates pay a bounty's owner. Data is seeded through the app's own network code: post uploads
 * bounties as a new signed-in user, dateFrom makes dates through callAs, and call reads the server
 * as the signed-in user. Since post leaves its user signed in, the order of post and
 * signInThroughLogin decides whose account a test sees. Screens are read through their adapters,
 * with rows turning items into titles or "[mine]"/"[hot]".
 */
package com.quabera.time2face.activities;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.callAs;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.startAtLogin;
import static com.quabera.time2face.TestSupport.waitUntil;
import static com.quabera.time2face.TestSupport.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.BountyDate;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.net.UploadImage;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import standin.StandInServer;

/** Bounties: the lists, a bounty's detail and comments, withdrawing the bounty money. */
@RunWith(RobolectricTestRunner.class)
public class BountyTest {

	@Before
	public void setUp() {
		// A fresh server and the app at Login before each test, so users and bounties never carry
		// over.
		freshServer();
		startAtLogin();
	}

	@Test
	public void theListShowsNewestFirstPagesOnSearchesAndOpensMyAndHotBounties() throws Exception {
		// Three users post four bounties each, twelve in all, before Ann opens the list.
		post("13900000101", "Bob", "火锅", "咖啡", "爬山", "电影");
		post("13900000102", "Cat", "KTV", "酒吧", "羽毛球", "烧烤");
		post("13900000103", "Dan", "看展", "骑行", "桌游", "茶馆");
		BountyActivity bounty = bountiesOf("13900000104", "Ann");
		// Newest first, so Dan's last post leads, with the two tiles as the third and fourth rows.
		// That is ten bounties plus two tiles, twelve rows, which leaves Bob's first two for the
		// next page.
		List<String> firstPage = Arrays.asList("茶馆", "桌游", "[mine]", "[hot]", "骑行", "看展", "烧烤", "羽毛球",
				"酒吧", "KTV", "电影", "爬山");
		assertEquals(firstPage, rows(bounty));

		// Pulling up from the end appends the next page: 12 rows plus the last two bounties makes
		// 14.
		pull(bounty, false);
		waitUntil(() -> rows(bounty).size() == 14);
		assertEquals(Arrays.asList("咖啡", "火锅"), rows(bounty).subList(12, 14));
		// Pulling down reloads from the start and replaces the rows, so the list is back to the
		// first page.
		pull(bounty, true);
		waitUntil(() -> rows(bounty).size() == 12);
		assertEquals(firstPage, rows(bounty));

		((TextView) bounty.findViewById(R.id.et_search)).setText("咖啡");
		bounty.findViewById(R.id.btn_search).performClick();
		// A search shows only the matches, with no tiles among them.
		waitUntil(() -> rows(bounty).equals(Arrays.asList("咖啡")));

		((TextView) bounty.findViewById(R.id.et_search)).setText("");
		bounty.findViewById(R.id.btn_search).performClick();
		// An empty search brings back the full first page, tiles included.
		waitUntil(() -> rows(bounty).equals(firstPage));
		click(bounty, "[mine]");
		assertOpens(MyBountyDatesActivity.class, nextScreen());
		click(bounty, "[hot]");
		// "[hot]" is started for a result, unlike "[mine]", so its Intent is read from the
		// started-for-result queue.
		assertOpens(HotBountyDatesActivity.class, shadowOf(bounty).getNextStartedActivityForResult().intent);
	}

	@Test
	public void aPullDownThatCannotReachTheServerEnds() throws Exception {
		post("13900000151", "Bob", "火锅");
		BountyActivity bounty = bountiesOf("13900000152", "Ann");
		StandInServer.start().stop(); // the server can't be reached
		pull(bounty, true);
		waitUntil(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed refresh the list must leave its refreshing state.
		assertFalse(((PullToRefreshListView) bounty.findViewById(R.id.lv_bounty_dates)).isRefreshing());
	}

	@Test
	public void hotBountiesRankByDatesMadeAndTheirCityScopeComesBack() throws Exception {
		post("13900000111", "Bob", "火锅", "咖啡");
		post("13900000112", "Cat");
		// Cat makes one date from 火锅, which ranks it above 咖啡 even though 咖啡 is newer.
		dateFrom("13900000112", formatidOf("火锅"));
		BountyActivity bounty = bountiesOf("13900000113", "Ann");
		click(bounty, "[hot]");
		Intent hotIntent = shadowOf(bounty).getNextStartedActivityForResult().intent;
		HotBountyDatesActivity hot = open(HotBountyDatesActivity.class, hotIntent);
		waitUntil(() -> rows(hot).equals(Arrays.asList("火锅", "咖啡")));
		assertEquals("热门悬赏（全国）", title(hot));

		// The title's right button opens a popup, and its same-city entry switches the scope.
		hot.findViewById(R.id.tv_title_view_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_bounty_same_city).performClick();
		assertEquals("热门悬赏（同城）", title(hot));
		// The chosen city is stored in SharedPreferences, where later screens read the scope back.
		assertEquals("北京市", SharedpreferenceUtil.getBountyCity(hot));
		waitUntil(() -> rows(hot).equals(Arrays.asList("火锅", "咖啡")));
		// Hands the hot screen's result code to the bounty list as the answer to hotIntent; that
		// switches the list to same city and reloads it.
		shadowOf(bounty).receiveResult(hotIntent, shadowOf(hot).getResultCode(), null);
		assertEquals("悬赏约会（同城）", title(bounty));
		// With only two bounties in this test, both come before the tiles, newest first.
		waitUntil(() -> rows(bounty).equals(Arrays.asList("咖啡", "火锅", "[mine]", "[hot]")));

		// A newly opened list reads the saved scope, so its title stays same-city.
		assertEquals("悬赏约会（同城）", title(open(BountyActivity.class, new Intent())));
	}

	@Test
	public void aBountyShowsFromItsRowAndByIdFromAMessageLink() throws Exception {
		post("13900000121", "Bob", "火锅", "咖啡");
		BountyActivity bounty = bountiesOf("13900000122", "Ann");
		click(bounty, "火锅");
		Intent fromRow = nextScreen();
		assertOpens(BountydetailsActivity.class, fromRow);
		BountydetailsActivity detail = open(BountydetailsActivity.class, fromRow);
		assertEquals("火锅", text(detail, R.id.bounty_dt_left_tv));
		assertEquals("Bob", text(detail, R.id.bounty_dt_left_th));
		assertEquals("火锅店", text(detail, R.id.bounty_dt_right_01));
		// The left panel's background must come from this drawable resource.
		assertEquals(R.drawable.bg_bounty_date_item_2,
				shadowOf(detail.findViewById(R.id.bounty_dt_left).getBackground()).getCreatedFromResId());

		// Only a formatid extra, as a message link carries, so the screen must fetch the bounty
		// from the server itself.
		Intent fromMessage = new Intent(RuntimeEnvironment.getApplication(), BountydetailsActivity.class);
		fromMessage.putExtra("formatid", formatidOf("咖啡"));
		BountydetailsActivity byId = open(BountydetailsActivity.class, fromMessage);
		waitUntil(() -> text(byId, R.id.bounty_dt_left_tv).equals("咖啡"));
		assertEquals("咖啡店", text(byId, R.id.bounty_dt_right_01));
		// The counts line shows dates made and views: no date yet, and one view after this open.
		assertEquals("已发起 0 次 · 浏览 1 次", text(byId, R.id.bounty_dt_counts));

		// An id that matches no bounty ends in the not-found toast.
		fromMessage.putExtra("formatid", "999");
		open(BountydetailsActivity.class, fromMessage);
		waitUntil(() -> "找不到该悬赏约会".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCommentAndAReplyReachTheBounty() throws Exception {
		post("13900000131", "Bob", "火锅");
		String formatid = formatidOf("火锅");
		// A controller rather than an activity, so the detail's lifecycle can be driven on 371.
		ActivityController<BountydetailsActivity> detail = detailOf(bountiesOf("13900000132", "Ann"), "火锅");
		BountyDiscussActivity discuss = discussOf(detail.get());
		send(discuss, "几点去？");
		waitUntil(() -> comments(discuss).equals(Arrays.asList("Ann: 几点去？")));
		// The detail does not refresh while the comments screen is on top, so the count stays 0
		// until it is restarted.
		assertEquals("评论（0）", text(detail.get(), R.id.bounty_dt_comments));
		detail.pause().stop().restart().start().resume(); // back from the comments
		waitUntil(() -> text(detail.get(), R.id.bounty_dt_comments).equals("评论（1）"));

		// Switches to Bob, using the password that post gave him.
		signInThroughLogin("13900000131", "secret");
		BountyActivity bobsBounties = open(BountyActivity.class, new Intent());
		BountyDiscussActivity bobs = discussOf(detailOf(bobsBounties, "火锅").get());
		ListView tiles = list(bobsBounties);
		// ListView positions count header views, so the tile's adapter index is shifted by the
		// header count before getView.
		View mine = tiles.getAdapter().getView(rows(bobsBounties).indexOf("[mine]") + tiles.getHeaderViewsCount(), null, tiles);
		assertEquals("累计：1个", text(mine, R.id.tv_total)); // 我的悬赏: the count of his bounties
		waitUntil(() -> comments(bobs).size() == 1);
		// Tapping the first row, Ann's comment, starts a reply and prefills the field with the
		// reply prefix checked next.
		bobs.<ListView>findViewById(R.id.listView_discuss).performItemClick(null, 0, 0);
		assertEquals("回复 Ann:", text(bobs, R.id.pl_writeinfo));
		// Sends the prefill plus the reply text, as a user typing after it would.
		send(bobs, text(bobs, R.id.pl_writeinfo) + "晚上七点");
		waitUntil(() -> comments(bobs).size() == 2);
		send(bobs, "欢迎大家");
		waitUntil(() -> comments(bobs).size() == 3);
		assertEquals(Arrays.asList("Bob: 欢迎大家", "Bob: 回复 Ann:晚上七点", "Ann: 几点去？"), comments(bobs));
		List<String> replies = new ArrayList<String>();
		for (Object c : call("getdateformatbbslist", "formatid", formatid).getJSONArray("val")) {
			replies.add(((JSONObject) c).getString("replynickname"));
		}
		// The server's list is also newest first, and only the reply records a replynickname, Ann.
		assertEquals(Arrays.asList("", "Ann", ""), replies);
	}

	@Test
	public void theBountyMoneyIsWithdrawnWithinTheBalanceOnly() throws Exception {
		post("13900000142", "Cat");
		// Bob posts last, so he is the signed-in user whose Home and money are checked; Cat
		// already exists to make the dates.
		post("13900000141", "Bob", "火锅");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		assertEquals("0元", text(home.get(), R.id.tv_home_bounty));
		String formatid = formatidOf("火锅");
		// Three dates, and Home is expected to show 30元 after them, ten for each date.
		for (int i = 0; i < 3; i++) {
			dateFrom("13900000142", formatid); // while Bob is signed in
		}
		// Pausing and resuming Home makes it reload the amount.
		home.pause().resume();
		waitUntil(() -> text(home.get(), R.id.tv_home_bounty).equals("30元"));
		ActivityController<MyBountyDatesActivity> mine = Robolectric.buildActivity(MyBountyDatesActivity.class,
				new Intent()).setup();
		assertEquals("30元", text(mine.get(), R.id.tv_total));
		assertEquals("30元", text(mine.get(), R.id.tv_withdraw));

		// The phone channel prefills Bob's phone number on the amount screen.
		MyWithDrawcashActivity cash = cashScreen(mine.get(), R.id.timedialog_one);
		assertEquals("13900000141", text(cash, R.id.relative_edittextid));
		cash.findViewById(R.id.timedialog_seven).performClick(); // 50 is more than the 30 there is
		cash.findViewById(R.id.timedialog_three).performClick(); // 30: all of it
		cash.findViewById(R.id.timedialog_ok).performClick();
		waitUntil(cash::isFinishing);
		assertEquals("提现成功，坐等收钱吧亲，么么哒！", ShadowToast.getTextOfLatestToast());
		mine.pause().resume();
		assertEquals("0元", text(mine.get(), R.id.tv_withdraw));
		// The 0 is checked across two resumes and then on a newly opened screen, so it holds
		// however the screen reloads it.
		mine.pause().resume();
		assertEquals("0元", text(mine.get(), R.id.tv_withdraw));
		MyBountyDatesActivity again = open(MyBountyDatesActivity.class, new Intent());
		assertEquals("0元", text(again, R.id.tv_withdraw));
		JSONObject me = call("getuserinfo").getJSONArray("val").getJSONObject(0);
		assertEquals("0", me.getString("formatoutmoney"));
		// The server moved all 30 out of formatoutmoney into paymoney.
		assertEquals("30", me.getString("paymoney"));

		MyWithDrawcashActivity alipay = cashScreen(again, R.id.timedialog_three);
		((TextView) alipay.findViewById(R.id.relative_zhifubao)).setText("bob@example.com");
		alipay.findViewById(R.id.timedialog_ok).performClick();
		// With nothing left, the Alipay withdrawal is refused with a toast, and the server's
		// balance stays 0.
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals("0", call("getuserinfo").getJSONArray("val").getJSONObject(0).getString("formatoutmoney"));
	}

	/** Signs up and in a user, then opens the bounties from Home. */
	private static BountyActivity bountiesOf(String phone, String nickname) throws Exception {
		// Every helper uses the password "secret"; signInThroughLogin returns the Home Intent that
		// is opened next.
		signUp(phone, "secret", nickname);
		HomeActivity home = open(HomeActivity.class, signInThroughLogin(phone, "secret"));
		home.findViewById(R.id.rlyt_home_bounty).performClick();
		BountyActivity bounty = open(BountyActivity.class, nextScreen());
		// Returns only after the list's first load has filled the adapter.
		waitUntil(() -> rows(bounty).size() > 0);
		return bounty;
	}

	/** Opens a bounty's detail from the list. */
	private static ActivityController<BountydetailsActivity> detailOf(BountyActivity bounty, String title) {
		// The list loads asynchronously, so it waits for the title before tapping.
		waitUntil(() -> rows(bounty).contains(title));
		click(bounty, title);
		// setup drives the detail to resumed, and the controller lets callers run its lifecycle
		// later.
		return Robolectric.buildActivity(BountydetailsActivity.class, nextScreen()).setup();
	}

	/** Opens a bounty's comments from its detail. */
	private static BountyDiscussActivity discussOf(BountydetailsActivity detail) {
		detail.findViewById(R.id.bounty_dt_comments).performClick();
		Intent intent = nextScreen();
		assertOpens(BountyDiscussActivity.class, intent);
		return open(BountyDiscussActivity.class, intent);
	}

	private static void send(BountyDiscussActivity discuss, String comment) {
		((TextView) discuss.findViewById(R.id.pl_writeinfo)).setText(comment);
		discuss.findViewById(R.id.tv_ok).performClick();
	}

	/** The comments shown, newest first, as "nickname: content". */
	private static List<String> comments(BountyDiscussActivity discuss) {
		// The adapter can be null before the first load, in which case an empty list is returned
		// rather than an exception thrown.
		Adapter adapter = discuss.<ListView>findViewById(R.id.listView_discuss).getAdapter();
		List<String> comments = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Builds a new row view for each comment, just to read its two TextViews.
			View row = adapter.getView(i, null, null);
			comments.add(text(row, R.id.mymessage_item_headname) + ": " + text(row, R.id.mymessage_item_headcontentid));
		}
		return comments;
	}

	/** From my bounties, withdraw → a channel (phone or Alipay) → the amount screen. */
	private static MyWithDrawcashActivity cashScreen(MyBountyDatesActivity mine, int channel) {
		mine.findViewById(R.id.bt_withdraw).performClick();
		MyWithDrawcashOneActivity one = open(MyWithDrawcashOneActivity.class, nextScreen());
		// The channel button (timedialog_one for phone, timedialog_three for Alipay) starts the
		// amount screen.
		one.findViewById(channel).performClick();
		Intent intent = nextScreen();
		assertOpens(MyWithDrawcashActivity.class, intent);
		return open(MyWithDrawcashActivity.class, intent);
	}

	/** Posts bounties as a new user (who stays signed in), through the app's own upload, each with a picture. */
	private static void post(String phone, String nickname, String... titles) throws Exception {
		signUp(phone, "secret", nickname);
		signInThroughLogin(phone, "secret");
		// One picture file in the cache dir, rewritten on each call, serves for every bounty.
		File picture = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "bounty.jpg"));
		for (String title : titles) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("formattitle", title);
			params.put("location", title + "店");
			params.put("datetype", "1");
			params.put("detail", "一起去");
			// Each upload must return 0; location is the title plus "店", which the detail test
			// reads back as "火锅店".
			assertEquals(0, UploadImage.updatePicture(RuntimeEnvironment.getApplication(),
					"http://www.dateapp.example//api/adddateformat.php?", picture, "", params));
		}
	}

	/** This user makes a date from a bounty, which pays the bounty's owner. */
	private static void dateFrom(String phone, String formatid) {
		// One day ahead, in the "yyyy-MM-dd HH:mm:ss" form the call sends, so the date lies in the
		// future.
		String tomorrow = LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		callAs(phone, "secret", "adddate", "formatid", formatid, "datetime", tomorrow, "datetype", "1", "needsex", "2",
				"isbuy", "0", "lampnum", "0", "location", "火锅店");
	}

	private static String formatidOf(String title) {
		for (Object b : call("getdateformatlist", "searchkey", title).getJSONArray("val")) {
			// A search can return other bounties too, so only the one with exactly this title
			// counts.
			if (title.equals(((JSONObject) b).getString("formattitle"))) {
				return ((JSONObject) b).getString("formatid");
			}
		}
		throw new AssertionError("no bounty " + title);
	}

	/** A call to the stand-in as the signed-in user, through the app's own client; its reply (code 200). */
	private static JSONObject call(String api, String... keysAndValues) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Reads the arguments as key, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		// A one-element array lets the anonymous callbacks store the reply: a JSONObject on
		// success, or a String on failure or no connection.
		final Object[] reply = new Object[1];
		new HttpUtil().post(RuntimeEnvironment.getApplication(), "/api/" + api + ".php", params,
				new HttpUtil.CallbackListener() {
					public void onSuccess(JSONObject result) {
						reply[0] = result;
					}

					public void onFailed(FailureResult result) {
						reply[0] = result.msg;
					}

					public void onConnectionFaild() {
						reply[0] = "no connection";
					}
				});
		waitUntil(() -> reply[0] != null);
		// A String in reply means failure, and the assertion message then shows it with the api
		// name.
		assertTrue(api + ": " + reply[0], reply[0] instanceof JSONObject);
		return (JSONObject) reply[0];
	}

	/** The rows as the list's adapter holds them: a bounty's title, or the tile's kind. */
	private static List<String> rows(Activity screen) {
		Adapter adapter = list(screen).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items that are not BountyDate are skipped; type 2 is the "[mine]" tile and type 3
			// the "[hot]" tile.
			if (adapter.getItem(i) instanceof BountyDate) {
				BountyDate b = (BountyDate) adapter.getItem(i);
				rows.add(b.getType() == 2 ? "[mine]" : b.getType() == 3 ? "[hot]" : b.getFormattitle());
			}
		}
		return rows;
	}

	/** Taps a row, as drawn by the list's adapter. */
	private static void click(Activity screen, String row) {
		ListView list = list(screen);
		// Offset by the header count, since the adapter's index and the ListView's position differ
		// by the headers.
		int position = rows(screen).indexOf(row) + list.getHeaderViewsCount();
		// getView builds the row that is passed as the clicked view, so the click handler sees a
		// real row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static ListView list(Activity screen) {
		// The PullToRefreshListView wraps the real ListView, which holds the adapter and the
		// headers.
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_bounty_dates)).getRefreshableView();
	}

	/** Pulls the list down from its top, or up from its end, as a finger does. */
	private static void pull(Activity screen, boolean down) {
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.lv_bounty_dates);
		// For a pull up, the second-to-last position is selected so the end is in view; 100 ms of
		// idle time lets the selection settle.
		ptr.getRefreshableView().setSelection(down ? 0 : ptr.getRefreshableView().getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The drag starts at mid-height and moves one full height: with a height of 800, from 400
		// to 1200 downward or to -400 upward.
		float x = ptr.getWidth() / 2f, from = ptr.getHeight() / 2f, to = from + (down ? 1 : -1) * ptr.getHeight();
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart, then the release at 120 ms, make a steady drag that the
			// widget reads as a pull.
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	private static String title(Activity screen) {
		// Read from the decor view, since the title bar holding tv_title_view_title is part of the
		// window.
		return text(screen.getWindow().getDecorView(), R.id.tv_title_view_title);
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
