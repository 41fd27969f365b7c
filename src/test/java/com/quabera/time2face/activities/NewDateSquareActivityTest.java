/*
 * Drives the date square grid reached from Home, checking its order buttons, paging by pull
 * gestures, item taps and category filtering. Each test seeds dates through the API as one or more
 * users. openSquare then signs a user in, starts Home at a chosen location and opens the square.
 * The static, package-visible helpers read the laid-out grid cells, wait for loads to settle, and
 * simulate drags and the settings round trip.
 */
package com.quabera.time2face.activities;

import static com.quabera.time2face.TestSupport.actAs;
import static com.quabera.time2face.TestSupport.addDate;
import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.call;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.startAt;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.datesquaresettings.DateSquareSettingsActivity;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.entity.AppointEntity;

/** Home's date square: the grid board, its orders and pages, and the category kept by its settings. */
@RunWith(RobolectricTestRunner.class)
public class NewDateSquareActivityTest {

	@Before
	public void setUp() {
		freshServer();
	}

	/** Signs the user in and starts the program at this place: Splash → Home → date square. */
	static NewDateSquareActivity openSquare(String phone, double latitude, double longitude) throws Exception {
		// Every user in these tests signs up with secret1, so the password is fixed here.
		signInThroughLogin(phone, "secret1");
		// startAt gives the starting Intent for this location, and the nearby order is measured
		// from that point.
		HomeActivity home = open(HomeActivity.class, startAt(latitude, longitude));
		home.findViewById(R.id.rlyt_home_date_square).performClick();
		return open(NewDateSquareActivity.class, nextScreen());
	}

	static GridView grid(NewDateSquareActivity square) {
		// The pull-to-refresh wrapper holds the real GridView, which owns the adapter and the
		// laid-out cells.
		return ((PullToRefreshGridView) square.findViewById(R.id.gv_dates)).getRefreshableView();
	}

	/** The places on the grid's shown items. */
	static List<String> places(NewDateSquareActivity square) {
		List<String> places = new ArrayList<>();
		// Counts laid-out children rather than adapter items, so only the cells currently on
		// screen are listed, in screen order.
		for (int i = 0; i < grid(square).getChildCount(); i++) {
			places.add(((TextView) grid(square).getChildAt(i).findViewById(R.id.tv_location)).getText().toString());
		}
		return places;
	}

	static void assertShows(NewDateSquareActivity square, String... places) {
		try {
			waitUntil(() -> places(square).equals(Arrays.asList(places)));
		} catch (AssertionError e) {
			// If the wait gives up with an AssertionError, the equals check runs once more so the
			// failure shows both the expected and the shown lists.
			assertEquals(Arrays.asList(places), places(square));
		}
	}

	/** Taps an order button when it is enabled (it is off while a page loads), and waits for the load. */
	static void tap(NewDateSquareActivity square, int id) {
		// The first wait lets any earlier load finish before the click; the second returns once
		// the button is enabled again after the load the click started.
		waitUntil(() -> square.findViewById(id).isEnabled());
		square.findViewById(id).performClick();
		waitUntil(() -> square.findViewById(id).isEnabled());
	}

	/** Drags a finger down (pull to refresh) or up (pull for more) over a view. */
	static void drag(View view, boolean down) {
		// The finger starts 10 pixels in from one edge and stops 10 pixels from the other; on a
		// 400-pixel-high view, a downward drag runs from 10 to 390.
		float x = view.getWidth() / 2f, from = down ? 10 : view.getHeight() - 10, to = down ? view.getHeight() - 10 : 10;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves at 10 ms steps split the span evenly; step 5 of that drag sits at 10 + 380
			// × 5 / 10 = 200.
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		// The up event at 200 ms releases the finger at the end point, which completes the
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, to, 0));
	}

	@Test
	public void theBoardShowsTheDatesInTheOrderAskedAndATapOpensOne() throws Exception {
		signUp("13900000101", "secret1", "Ann");
		signUp("13900000102", "secret1", "Bob");
		actAs("13900000101", "secret1");
		// Ann owns all three dates; near sits on the viewing point, close is a little off it, and
		// far's coordinates lie well away.
		addDate("1", "near", "1", 20, 39.90, 116.40, "dianpingid", "1002");
		String far = addDate("2", "far", "1", 20, 31.20, 121.50, "dianpingid", "1003");
		addDate("4", "close", "1", 20, 39.95, 116.45, "dianpingid", "1001");
		actAs("13900000102", "secret1");
		// Only far is looked up, and the hot order is expected to put it first.
		call("api/getdateinfo.php", "dateid", far);

		// Bob views from near's own coordinates, so the nearby order is near, close, far.
		NewDateSquareActivity square = openSquare("13900000102", 39.90, 116.40);
		tap(square, R.id.btn_ds_hot);
		assertShows(square, "far", "close", "near");
		tap(square, R.id.btn_ds_new);
		// The newest order reverses creation: close was added last and near first.
		assertShows(square, "close", "far", "near");
		tap(square, R.id.btn_ds_nearby);
		assertShows(square, "near", "close", "far");
		// Tapping average twice flips its order: the first tap gives near, close, far and the
		// second the reverse.
		tap(square, R.id.btn_ds_average);
		assertShows(square, "near", "close", "far");
		tap(square, R.id.btn_ds_average);
		assertShows(square, "far", "close", "near");

		// After the last order far is the first cell, so tapping it must open far's detail; the
		// add button then opens the gender step of making a date.
		grid(square).performItemClick(grid(square).getChildAt(0), 0, 0);
		Intent detail = nextScreen();
		assertOpens(AppointmentSixActivity.class, detail);
		assertEquals(far, ((AppointEntity) detail.getSerializableExtra("data")).getDateid());
		square.findViewById(R.id.iv_ds_add).performClick();
		assertOpens(EstablishDateFirstGenderActivity.class, nextScreen());
	}

	@Test
	public void pullingUpAddsTheNextPageAndPullingDownStartsAgain() throws Exception {
		// Users 0 and 1 add ten dates each (d0 to d9, d10 to d19) and user 2 adds one (d20), which
		// makes 21 dates, one more than the 20 the first page is expected to hold.
		for (int user = 0; user < 3; user++) {
			signUp("1390000011" + user, "secret1", "U" + user);
			actAs("1390000011" + user, "secret1");
			for (int i = 0; i < (user < 2 ? 10 : 1); i++) {
				addDate("1", "d" + (user * 10 + i), "1", 20, 39.9, 116.4);
			}
		}
		// Opens as user 2, who added the last date, so the newest order puts d20 first.
		NewDateSquareActivity square = openSquare("13900000112", 39.9, 116.4);
		tap(square, R.id.btn_ds_new);
		GridView grid = grid(square);
		assertEquals(20, grid.getCount());
		assertEquals("d20", places(square).get(0));

		// The grid is first scrolled to its last item, so the upward drag starts at the bottom
		// where more can load.
		grid.setSelection(19);
		waitUntil(() -> grid.getLastVisiblePosition() == 19);
		drag(square.findViewById(R.id.gv_dates), false);
		waitUntil(() -> grid.getCount() == 21);
		// The next page holds the one remaining and oldest date, d0, at position 20.
		assertEquals("d0", ((AppointEntity) grid.getItemAtPosition(20)).getLocation());

		grid.setSelection(0);
		waitUntil(() -> grid.getFirstVisiblePosition() == 0);
		// Pulling down from the top reloads only the first page, so the count drops back to 20.
		drag(square.findViewById(R.id.gv_dates), true);
		waitUntil(() -> grid.getCount() == 20);
		assertEquals("d20", places(square).get(0));
	}

	@Test
	public void aCategoryChosenInTheSettingsReloadsTheBoard() throws Exception {
		signUp("13900000121", "secret1", "Ann");
		actAs("13900000121", "secret1");
		addDate("1", "吃", "1", 20, 39.9, 116.4);
		addDate("2", "跑", "1", 20, 39.9, 116.4);
		// Three dates with different first arguments are added in this order, so the newest order
		// shows them reversed.
		addDate("6", "唱", "1", 20, 39.9, 116.4);
		NewDateSquareActivity square = openSquare("13900000121", 39.9, 116.4);
		tap(square, R.id.btn_ds_new);
		assertShows(square, "唱", "跑", "吃");

		// Each choose call confirms a new set of rows, and the board must reload with only the
		// matching dates; row 3 alone matches none of them, so the board ends up empty.
		assertShows(choose(square, 1), "跑");
		assertShows(choose(square, 2, 5), "唱");
		assertShows(choose(square, 3));
	}

	/** Opens the settings by the filter button, taps these rows of the category list, confirms and comes back. */
	static NewDateSquareActivity choose(NewDateSquareActivity square, int... rows) {
		square.findViewById(R.id.iv_filter).performClick();
		Intent intent = nextScreen();
		DateSquareSettingsActivity settings = open(DateSquareSettingsActivity.class, intent);
		ExpandableListView categories = settings.findViewById(R.id.elv_category);
		for (int row : rows) {
			// Category rows appear only once the settings have loaded, so each tap waits for its
			// row's view.
			waitUntil(() -> categories.getChildAt(row) != null);
			categories.performItemClick(categories.getChildAt(row), row, row);
		}
		// The title's right button confirms the choice, and it must finish the settings screen.
		settings.findViewById(R.id.tv_title_view_right).performClick();
		assertTrue(settings.isFinishing());
		// The settings result code is handed back to the square with no data, as on a real return,
		// and the square reloads on that result.
		shadowOf(square).receiveResult(intent, shadowOf(settings).getResultCode(), null);
		return square;
	}
}
