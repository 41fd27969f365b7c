/*
 * Exercises the hour board, DateSquareActivity. openBoard gets past the first-visit instruction
 * screen by handing its result back. slots() finds the row whose time label matches an hour and
 * returns the four views on its first pager page. Tests add dates for firstHour as the current
 * session, then compare the place texts in those slots with assertShows, which polls and reports
 * the actual list on failure. The first addDate argument picks the slot: type n fills slot n-1, so
 * a type-2 date shows second. Covered: category tabs, one user's dates, the hour grid, a shake
 * reload, the empty-slot path and its cap, the filter dialog, and a refused load.
 */
package com.quabera.time2face.activities;

import static com.quabera.time2face.TestSupport.actAs;
import static com.quabera.time2face.TestSupport.addDate;
import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.call;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.startAt;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.entity.AppointEntity;

/** The hour board, opened by a system message's datesquare link. */
@RunWith(RobolectricTestRunner.class)
public class DateSquareActivityTest {

	/** The first row's hour: the next hour, skipping 2 (an image row) to 8, which have no row. */
	static int firstHour;

	@Before
	public void setUp() {
		freshServer();
		// The next hour wraps 23 to 0. For example, at 14:30 next is 15 and stays. At 3:10 next is
		// 4, which falls in 2..8 and becomes 9.
		int next = (LocalTime.now().getHour() + 1) % 24;
		firstHour = next >= 2 && next < 9 ? 9 : next;
	}

	/** The link's screen, first visit: the instruction shows; when a tap closes it, the board loads. */
	static DateSquareActivity openBoard() {
		DateSquareActivity board = open(DateSquareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DateSquareActivity.class));
		Intent help = nextScreen();
		assertOpens(InstructionActivity.class, help);
		InstructionActivity instruction = open(InstructionActivity.class, help);
		instruction.findViewById(R.id.iv_content).performClick();
		assertTrue(instruction.isFinishing());
		// The board waits for the instruction screen's result, which is handed back explicitly
		// here with the code a tap produces. The board only loads after receiving it.
		shadowOf(board).receiveResult(help, Activity.RESULT_CANCELED, null);
		return board;
	}

	/** The four slots of the first page of the hour's row. */
	static View[] slots(DateSquareActivity board, int hour) {
		// Only rows currently laid out as children are searched, so a row scrolled off screen is
		// not found.
		ListView list = ((PullToRefreshListView) board.findViewById(R.id.lv_dates)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView time = row.findViewById(R.id.tv_date_time);
			if (time != null && (hour + "点").equals(time.getText().toString())) {
				View page = ((ViewPager) row.findViewById(R.id.vp_dates)).getChildAt(0);
				return new View[] { page.findViewById(R.id.view_date_1), page.findViewById(R.id.view_date_2),
						page.findViewById(R.id.view_date_3), page.findViewById(R.id.view_date_4) };
			}
		}
		// With no row for that hour, an empty array makes places() return an empty list instead of
		// failing.
		return new View[0];
	}

	static List<String> places(DateSquareActivity board) {
		List<String> places = new ArrayList<>();
		for (View slot : slots(board, firstHour)) {
			places.add(((TextView) slot.findViewById(R.id.tv_date_place)).getText().toString());
		}
		return places;
	}

	/**
	 * waitUntil throws AssertionError on timeout. The catch turns that into an equality failure
	 * that prints both the expected and the actual lists.
	 */
	static void assertShows(DateSquareActivity board, String... places) {
		try {
			waitUntil(() -> places(board).equals(Arrays.asList(places)));
		} catch (AssertionError e) {
			assertEquals(Arrays.asList(places), places(board));
		}
	}

	static void tap(DateSquareActivity board, int id) {
		board.findViewById(id).performClick();
	}

	@Test
	public void theBoardShowsTheDatesByHourAndCategoryOneUsersDatesAndAnHoursGrid() throws Exception {
		signUp("13900000201", "secret1", "Ann");
		signUp("13900000202", "secret1", "Bob");
		actAs("13900000201", "secret1");
		// Ann adds a type-1 and a type-2 date, and Bob adds a type-4 and a type-1 date, all at the
		// same hour and place coordinates.
		addDate("1", "饭局", "1", firstHour, 39.9, 116.4);
		addDate("2", "球场", "1", firstHour, 39.9, 116.4);
		actAs("13900000202", "secret1");
		addDate("4", "茶馆", "1", firstHour, 39.9, 116.4);
		addDate("1", "面馆", "1", firstHour, 39.9, 116.4);
		signInThroughLogin("13900000202", "secret1");
		DateSquareActivity board = openBoard();
		// With two type-1 dates, the default view shows Bob's in slot 0. Slot 2 is blank because
		// no type-3 date exists.
		assertShows(board, "面馆", "球场", "", "茶馆");

		// The meal tab lists dates of that category across the slots: both type-1 dates, then
		// blanks.
		tap(board, R.id.tv_ds_category_meal);
		assertShows(board, "面馆", "饭局", "", "");
		tap(board, R.id.tv_ds_category_selected);
		assertShows(board, "面馆", "球场", "", "茶馆");

		// A long press on Ann's slot switches to her dates only, each in its type slot: type 1
		// first, type 2 second.
		slots(board, firstHour)[1].performLongClick();
		assertShows(board, "饭局", "球场", "", "");
		ListView list = ((PullToRefreshListView) board.findViewById(R.id.lv_dates)).getRefreshableView();
		// The time label is clicked on the matching row itself. That switches to a grid of the
		// hour's dates, whose second item is the type-2 one.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView time = list.getChildAt(i).findViewById(R.id.tv_date_time);
			if (time != null && (firstHour + "点").equals(time.getText().toString())) {
				time.performClick();
			}
		}
		GridView grid = board.findViewById(R.id.grid_dates);
		assertTrue(grid.isShown());
		assertEquals("球场", ((AppointEntity) grid.getAdapter().getItem(1)).getLocation());
		// Clicking the time label again restores the full board with every user's dates.
		tap(board, R.id.tv_date_time);
		assertShows(board, "面馆", "球场", "", "茶馆");

		slots(board, firstHour)[0].performClick();
		Intent detail = nextScreen();
		assertOpens(AppointmentSixActivity.class, detail);
		assertEquals("面馆", ((AppointEntity) detail.getSerializableExtra("data")).getLocation());
	}

	@Test
	public void aShakeVibratesAndReloads() throws Exception {
		signUp("13900000203", "secret1", "Ann");
		signInThroughLogin("13900000203", "secret1");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered before the board opens, so it exists when the board
		// looks up its sensors.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		DateSquareActivity board = openBoard();
		assertShows(board, "", "", "", "");
		addDate("3", "酒吧", "1", firstHour, 39.9, 116.4);
		// Lets pending main-thread work run before the shake, so the new date appears only through
		// the reload the shake causes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// These readings count as a shake. The board vibrates for 500 ms and reloads, and the
		// type-3 date then fills slot 2.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 25, 3 }).build());
		assertEquals(500, shadowOf((Vibrator) board.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertShows(board, "", "", "酒吧", "");
	}

	@Test
	public void anEmptySlotOpensTheEstablishingUnlessTheServerRefuses() throws Exception {
		signUp("13900000204", "secret1", "Ann");
		signInThroughLogin("13900000204", "secret1");
		DateSquareActivity board = openBoard();
		assertShows(board, "", "", "", "");

		slots(board, firstHour)[1].performClick();
		Intent establish = nextScreen();
		assertOpens(EstablishDateFirstGenderActivity.class, establish);
		// Tapping the empty second slot starts creating a type-2 date at that row's hour.
		assertEquals("2", establish.getStringExtra("dateType"));
		assertEquals(String.valueOf(firstHour), establish.getStringExtra("hour"));

		// Ten dates at another hour (10 when firstHour is 9, else 9) reach the cap without filling
		// the tapped row, so the refusal comes from the server's count.
		for (int i = 0; i < 10; i++) {
			addDate("1", "饭局" + i, "1", firstHour == 9 ? 10 : 9, 39.9, 116.4);
		}
		slots(board, firstHour)[1].performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("你发起的约会已达10个，请等它们结束后再发起", ShadowToast.getTextOfLatestToast());
		// After the refusal toast, no screen has been started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theFilterDialogKeepsWhatIsNotTouchedAndFiltersTheBoard() throws Exception {
		signUp("13900000205", "secret1", "Ann");
		signUp("13900000206", "secret1", "Bob");
		actAs("13900000205", "secret1");
		// The first two dates differ only in place: one close to the device position set below,
		// one far away. The third is type 4 with isbuy 0.
		addDate("1", "近处", "1", firstHour, 39.91, 116.41);
		addDate("2", "远处", "1", firstHour, 31.2, 121.5);
		addDate("4", "你请", "0", firstHour, 39.91, 116.41);
		actAs("13900000206", "secret1");
		// needsex is set before opening the filter, so the test can show that the dialog leaves an
		// untouched setting as it was.
		call("api/editsetting.php", "needsex", "0");
		signInThroughLogin("13900000206", "secret1");
		startAt(39.9, 116.4);
		DateSquareActivity board = openBoard();
		assertShows(board, "近处", "远处", "", "你请");

		tap(board, R.id.tv_title_view_right);
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_filter_comfirm) != null);
		Dialog filter = ShadowDialog.getLatestDialog();
		// Only the fee and distance options are touched. Confirming keeps just the near date: the
		// far one fails the 5 km limit and the isbuy-0 one fails the fee choice.
		filter.findViewById(R.id.tv_date_filter_fee_on_sender).performClick();
		filter.findViewById(R.id.tv_date_filter_distance_5km).performClick();
		filter.findViewById(R.id.btn_date_filter_comfirm).performClick();
		assertShows(board, "近处", "", "", "");
		JSONObject settings = call("api/getsetting.php").getJSONArray("val").getJSONObject(0);
		// The fee choice is saved on the server as needbuy 1, while needsex keeps the 0 set
		// earlier.
		assertEquals("1", settings.getString("needbuy"));
		assertEquals("0", settings.getString("needsex"));
		// The 5 km choice is kept locally as index 1 in the user_setting preferences.
		assertEquals(1, board.getSharedPreferences("user_setting", Context.MODE_PRIVATE).getInt("distance", 0));
	}

	@Test
	public void aFailedLoadSaysWhyAndClosesTheWaitingDialog() throws Exception {
		signUp("13900000207", "secret1", "Ann");
		signInThroughLogin("13900000207", "secret1");
		// Ends the server session while the app is still signed in, so the board's request is
		// refused.
		call("api/dologout.php");
		openBoard();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The waiting dialog opened for the load must also be dismissed when the load fails.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
