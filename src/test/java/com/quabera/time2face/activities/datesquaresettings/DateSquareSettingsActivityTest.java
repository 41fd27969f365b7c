/*
 * Tests the date square's settings screen under Robolectric. Each test signs up and signs in,
 * opens DateSquareSettingsActivity with a plain intent and switches it to the filter tab. One test
 * stops the server so loading fails, then checks that the city button starts nothing. The other
 * changes a filter and the city. It reads them back through the server's getsetting and
 * getdatelist replies and through a reopened screen.
 */
package com.quabera.time2face.activities.datesquaresettings;

import static com.quabera.time2face.TestSupport.addDate;
import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.call;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;

import standin.StandInServer;

/** The date square's settings: the filter tab and the city chosen from the server's list. */
@RunWith(RobolectricTestRunner.class)
public class DateSquareSettingsActivityTest {

	/** The settings as the date square's filter button opens them, on the filter tab once it has loaded. */
	static DateSquareSettingsActivity openFilters() {
		DateSquareSettingsActivity settings = open(DateSquareSettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DateSquareSettingsActivity.class));
		settings.findViewById(R.id.btn_filter).performClick();
		// The city button is filled from the loaded settings, so non-empty text marks the load as
		// done; the null check covers the tab's views not being in place yet.
		waitUntil(() -> settings.findViewById(R.id.btn_city) != null
				&& ((Button) settings.findViewById(R.id.btn_city)).getText().length() > 0);
		return settings;
	}

	static JSONObject serverSettings() {
		// First element of the val array in the getsetting reply, fetched anew on every call.
		return call("api/getsetting.php").getJSONArray("val").getJSONObject(0);
	}

	@Test
	public void theCityTappedWhileTheSettingsCannotLoadOpensNothing() throws Exception {
		freshServer();
		signUp("13900000302", "secret2", "Bob");
		signInThroughLogin("13900000302", "secret2");
		// Sign-in has already succeeded, so only the settings load below goes unanswered.
		StandInServer.start().stop(); // the server can't be reached
		DateSquareSettingsActivity settings = open(DateSquareSettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DateSquareSettingsActivity.class));
		settings.findViewById(R.id.btn_filter).performClick();
		waitUntil(() -> settings.findViewById(R.id.btn_city) != null
				&& "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Earlier started screens are cleared, so the null check below sees only what the city tap
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		settings.findViewById(R.id.btn_city).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void eachFilterChangeAndTheChosenCityAreKeptAndChangeWhatComesBack() throws Exception {
		freshServer();
		signUp("13900000301", "secret1", "Ann");
		signInThroughLogin("13900000301", "secret1");
		// Two dates: the first has location 我请 and third argument "1", the second has 你请 and "0";
		// after the filter only the first is listed.
		addDate("1", "我请", "1", 20, 39.9, 116.4);
		addDate("1", "你请", "0", 20, 39.9, 116.4);
		DateSquareSettingsActivity settings = openFilters();
		Button city = settings.findViewById(R.id.btn_city);
		assertEquals("北京市", city.getText().toString());

		settings.findViewById(R.id.btn_bill_on_sender).performClick();
		// The screen sets result code 200 once the change is saved, and only then are the server's
		// settings read.
		waitUntil(() -> shadowOf(settings).getResultCode() == 200);
		assertEquals("1", serverSettings().getString("needbuy"));
		assertEquals("2", serverSettings().getString("needsex"));
		assertEquals("我请", call("api/getdatelist.php").getJSONArray("val").getJSONObject(0).getString("location"));
		assertEquals(1, call("api/getdatelist.php").getJSONArray("val").size());

		city.performClick();
		Intent pick = nextScreen();
		assertOpens(SelectCityActivity.class, pick);
		SelectCityActivity cities = open(SelectCityActivity.class, pick);
		ListView list = cities.findViewById(R.id.lv_city);
		// Ten cities are listed before any search; typing one character narrows them to one.
		assertEquals(10, list.getCount());
		((TextView) cities.findViewById(R.id.et_search)).setText("海");
		assertEquals(1, list.getCount());
		waitUntil(() -> list.getChildAt(0) != null);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(cities.isFinishing());
		// receiveResult hands the picker's code and intent to the settings screen, as the
		// framework would after the picker finishes.
		shadowOf(settings).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("上海市", city.getText().toString());
		// The button changes at once, but the server's squarecity is saved later, so it is polled.
		waitUntil(() -> "上海市".equals(serverSettings().getString("squarecity")));
		// No date is in the new city, so the date list reply has no val at all.
		assertNull(call("api/getdatelist.php").get("val"));

		// A second screen, opened from scratch, shows both choices as loaded from the server.
		DateSquareSettingsActivity again = openFilters();
		assertEquals("上海市", ((Button) again.findViewById(R.id.btn_city)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.btn_bill_on_sender)).isChecked());
	}
}
