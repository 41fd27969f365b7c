/*
 * Walks the five-screen date wizard under Robolectric and checks what reaches the server, the
 * user's own dates and the place search. The wizard starts either from Home's establish button or
 * from intents carrying the extras the board and a bounty send. setUp signs Eve up and in, sets a
 * GPS fix and opens Home through Splash. toFifth taps one choice on each of the first four
 * screens. Robolectric starts nothing by itself, so tap, choosePlace, row and places open screens
 * from the started intents and read the search's rows. The last test checks that a new wizard
 * keeps none of the refused bounty's values.
 */
package com.quabera.time2face.activities.establishdate;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.EstablishedDatesActivity;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.activities.SplashActivity;

import standin.StandInServer;

/** Establishing a date: the wizard from Home, the board and a bounty; the place search and a place's page. */
@RunWith(RobolectricTestRunner.class)
public class EstablishDateTest {

	/**
	 * Read only by the first test, through dates(), to check the date it sends.
	 */
	private StandInServer server;
	private HomeActivity home;

	/** A signed-in user at Tiananmen (the stand-in's places are around it) reaches Home through Splash. */
	@Before
	public void setUp() throws Exception {
		server = freshServer();
		signUp("13900000601", "secret1", "Eve");
		signInThroughLogin("13900000601", "secret1");
		// The fix is set before any screen opens, so the screens opened below read this location.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		open(SplashActivity.class, null);
		home = open(HomeActivity.class, nextScreen());
	}

	@Test
	public void aDateMadeFromAnEmptySlotOfTheBoardReachesTheServerAndMyDates() {
		Intent slot = new Intent(home, EstablishDateFirstGenderActivity.class); // as DateSquareActivity sends it
		// The board's hour 21 shows on the fifth screen as 21:00 and ends up in the saved date
		// time.
		slot.putExtra("dateType", "3").putExtra("backType", "DateSquareActivity").putExtra("hour", "21")
				.putExtra("category", "3").putExtra("time", "21");
		EstablishDateFifthDescriptionActivity fifth = toFifth(slot, R.id.llyt_establish_date_female, R.id.tv_bill_aa,
				R.id.llyt_establish_date_1_bulb, R.id.llyt_ktv);
		assertEquals("21:00", text(fifth, R.id.btn_choose_time));
		choosePlace(fifth, "欢唱KTV");
		assertEquals("欢唱KTV", text(fifth, R.id.btn_choose_place));
		// Choosing a place fills these static fields of EstablishDateActivity with its
		// coordinates, as strings.
		assertEquals(List.of("39.901", "116.417"), List.of(EstablishDateActivity.sLatitude, EstablishDateActivity.sLongitude));
		((TextView) fifth.findViewById(R.id.et_comments)).setText("唱两首");
		EstablishedDatesActivity mine = tap(fifth, R.id.btn_establish, EstablishedDatesActivity.class);

		// The expected time is seven days after the test's own day, at the board's hour: formatted
		// yyyy-MM-dd plus 21:00:00.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 7);
		String when = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()) + " 21:00:00";
		// The server's first date carries, in this order, the time, type, sex, bill, bulb count,
		// place, its id and the typed comment.
		Map<String, String> date = server.dates().get(0);
		assertEquals(List.of(when, "6", "0", "2", "1", "欢唱KTV", "1007", "唱两首"),
				List.of(date.get("datetime"), date.get("datetype"), date.get("needsex"), date.get("isbuy"),
						date.get("lampnum"), date.get("location"), date.get("dianpingid"), date.get("detail")));
		ListView list = (ListView) mine.findViewById(R.id.mystartdate_listview_id);
		// Rows appear only after EstablishedDatesActivity loads from the server, so the test waits
		// for one child.
		waitUntil(() -> list.getChildCount() == 1);
		assertEquals("21:00", text(list.getChildAt(0), R.id.mystartdate_item_textviewtimeid));
		assertEquals("欢唱KTV", text(list.getChildAt(0), R.id.mystartdate_item_textviewlocationid));
	}

	@Test
	public void placesAreFoundNearbyByCategoryAndByKeywordInTheCityAndTheirPageOpens() throws Exception {
		EstablishDateFifthDescriptionActivity fifth = toFifth(fromHome(), R.id.llyt_establish_date_male,
				R.id.tv_bill_on_me, R.id.llyt_establish_date_0_bulb, R.id.llyt_foods);
		// Opened from the fifth screen, the search first lists places of the chosen category near
		// the fix.
		AddappointmentAllManActivity search = tap(fifth, R.id.btn_choose_place, AddappointmentAllManActivity.class);
		// food, coffee and tea within 5 km; not the far one, nor the gym, nor Shanghai
		waitUntil(() -> !places(search).isEmpty());
		assertEquals(List.of("四季茶馆前门店", "老院子涮肉王府井店", "城南咖啡天坛店"), places(search));

		((TextView) search.findViewById(R.id.myfriend_relative_edittextid)).setText("涮肉");
		// The keyword search runs from the title bar's next button and replaces the list with its
		// matches.
		search.findViewById(R.id.addappointmentthree_rela_titlenextthree).performClick();
		waitUntil(() -> places(search).size() == 1);
		assertEquals(List.of("老院子涮肉王府井店"), places(search)); // the user's city only

		// The row itself is passed to tap, so reg_xiangqing is found inside that place's row and
		// opens its page in a WebView.
		AddappointmentAllManIndexsActivity page = tap(row(search, "老院子涮肉"), R.id.reg_xiangqing,
				AddappointmentAllManIndexsActivity.class);
		assertEquals("http://www.app-host.example/place/1002",
				shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
		// The content placePage gives for the page must hold the place's full name as an h1.
		assertTrue(placePage(page).contains("<h1>老院子涮肉王府井店</h1>"));
	}

	@Test
	public void checkadddateRefusesASecondDateAtAPlaceAndEachWizardStartsClean() {
		EstablishDateFifthDescriptionActivity fifth = toFifth(fromHome(), R.id.llyt_establish_date_no_limit,
				R.id.tv_bill_on_opponet, R.id.llyt_establish_date_2_bulb, R.id.llyt_foods);
		choosePlace(fifth, "四季茶馆");
		// This first date takes the place on the server, so the bounty below is refused.
		tap(fifth, R.id.btn_establish, EstablishedDatesActivity.class);

		// "start a date from this bounty" at that place (BountydetailsActivity's extras): refused, closed
		Intent bounty = new Intent(home, EstablishDateFirstGenderActivity.class);
		bounty.putExtra(EstablishDateActivity.FORMAT_ID, "1001").putExtra(EstablishDateActivity.CATEGORY, "1")
				.putExtra(EstablishDateActivity.LOCATION, "四季茶馆").putExtra(EstablishDateActivity.DIAN_PING, "1001")
				.putExtra(EstablishDateActivity.DESCRIPTION, "喝茶");
		EstablishDateFirstGenderActivity first = open(EstablishDateFirstGenderActivity.class, bounty);
		// The first screen checks the place when it opens and, on refusal, finishes itself with
		// the toast below.
		waitUntil(first::isFinishing);
		assertEquals("你在这个地点已经有一个约会了", ShadowToast.getTextOfLatestToast());

		// a wizard from Home keeps nothing of the bounty's place and comment, nor of the board's hour
		fifth = toFifth(fromHome(), R.id.llyt_establish_date_male, R.id.tv_bill_aa, R.id.llyt_establish_date_0_bulb,
				R.id.llyt_sports);
		assertEquals(List.of("18:00", "选择约会地点", ""), List.of(text(fifth, R.id.btn_choose_time),
				text(fifth, R.id.btn_choose_place), text(fifth, R.id.et_comments)));
	}

	/**
	 * Taps Home's establish button and returns the intent it started, for toFifth to open.
	 */
	private Intent fromHome() {
		home.findViewById(R.id.rlyt_home_establish_date).performClick();
		return nextScreen();
	}

	/** Through the wizard's first four screens, tapping these choices. */
	private static EstablishDateFifthDescriptionActivity toFifth(Intent start, int sex, int bill, int bulb, int category) {
		assertOpens(EstablishDateFirstGenderActivity.class, start);
		Activity first = open(EstablishDateFirstGenderActivity.class, start);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // checkadddate answered
		// Each tap opens the next screen from the intent just started; the ids passed in choose
		// sex, bill, bulb count and category.
		Activity second = tap(first, sex, EstablishDateSecondBillOnActivity.class);
		Activity third = tap(second, bill, EstablishDateThirdCompanionActivity.class);
		Activity fourth = tap(third, bulb, EstablishDateFourthCategoryActivity.class);
		return tap(fourth, category, EstablishDateFifthDescriptionActivity.class);
	}

	/** Opens the place search from the wizard's last step, chooses the place and comes back. */
	private static void choosePlace(EstablishDateFifthDescriptionActivity fifth, String name) {
		fifth.findViewById(R.id.btn_choose_place).performClick();
		Intent request = nextScreen();
		AddappointmentAllManActivity search = open(AddappointmentAllManActivity.class, request);
		row(search, name).findViewById(R.id.reg_xuance).performClick();
		assertTrue(search.isFinishing());
		// The search finishes on its row's select button and the result is delivered as canceled
		// with no data; the fifth screen still shows the place, so the choice does not come from
		// this result.
		shadowOf(fifth).receiveResult(request, Activity.RESULT_CANCELED, null);
	}

	/**
	 * Clicks the view with this id inside screen, checks that the started intent targets next and
	 * opens it; it works on list rows as well as on whole screens.
	 */
	private static <T extends Activity> T tap(View screen, int id, Class<T> next) {
		screen.findViewById(id).performClick();
		Intent intent = nextScreen();
		assertOpens(next, intent);
		return open(next, intent);
	}

	private static <T extends Activity> T tap(Activity screen, int id, Class<T> next) {
		// For a whole screen, the search for the id starts at its decor view.
		return tap(screen.getWindow().getDecorView(), id, next);
	}

	/**
	 * Waits until a listed place begins with name, then returns the first child row whose name
	 * does; the loop has no bound because the wait guarantees a match among the laid-out children.
	 */
	private static View row(AddappointmentAllManActivity search, String name) {
		waitUntil(() -> places(search).stream().anyMatch(p -> p.startsWith(name)));
		ListView list = (ListView) search.findViewById(R.id.pullListView);
		for (int i = 0;; i++) {
			// Rows without a basssunname view give null here and are passed over.
			TextView place = (TextView) list.getChildAt(i).findViewById(R.id.basssunname);
			if (place != null && place.getText().toString().startsWith(name)) {
				return list.getChildAt(i);
			}
		}
	}

	/** The places the search lists (name and branch), as the rows show them. */
	private static List<String> places(AddappointmentAllManActivity search) {
		ListView list = (ListView) search.findViewById(R.id.pullListView);
		List<String> places = new ArrayList<>();
		// Only laid-out children are read, so places scrolled out of view are not returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.basssunname);
			if (name != null) {
				places.add(name.getText().toString());
			}
		}
		return places;
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		// The text is trimmed, so padding around a label does not affect the comparisons.
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}
}
