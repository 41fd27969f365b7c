/*
 * Checks the contacts screen reached from Home. setUp builds relations through the api: Bob adds
 * Ann with type 2, and Ann adds Cat with type 2 and Dan with type 1. Cat also gets a date for
 * tomorrow. It then signs Ann in, opens the list and waits for two groups. As a result Ann follows
 * Cat and Dan, her fans are Bob and Dan, and Dan alone is a friend, so type 2 works one way while
 * Ann's type-1 contact with Dan shows in every tab. The tests read names with shownTexts, switch
 * tabs, expand a follow to show their date, use the letter bar and delete by long press.
 */
package com.quabera.time2face.activities;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.callAs;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.shownTexts;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity;

/** Contacts (Home → MyContacter): follows, fans and friends from the stand-in, a follow's dates, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyContacterTest {

	/**
	 * Userids kept for assertions. Bob's is not needed, since he is only checked by name.
	 */
	private String ann, cat, dan;
	/**
	 * The follow list, opened fresh by setUp for each test.
	 */
	private ExpandableListView list;

	@Before
	public void setUp() throws Exception {
		freshServer();
		ann = id(signUp("13911000001", "secret1", "Ann"));
		signUp("13911000002", "secret2", "Bob");
		cat = id(signUp("13911000003", "secret3", "Cat"));
		dan = id(signUp("13911000004", "secret4", "Dan"));
		callAs("13911000002", "secret2", "addcontact", "friendid", ann, "contacttype", "2");
		callAs("13911000001", "secret1", "addcontact", "friendid", cat, "contacttype", "2");
		callAs("13911000001", "secret1", "addcontact", "friendid", dan, "contacttype", "1");
		// One day ahead, in the server's date-time format, so Cat's date is still upcoming when
		// listed.
		String tomorrow = LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		callAs("13911000003", "secret3", "adddate", "datetime", tomorrow, "datetype", "1", "needsex", "2", "isbuy",
				"0", "lampnum", "0", "location", "西单");
		HomeActivity home = open(HomeActivity.class, signInThroughLogin("13911000001", "secret1"));
		home.findViewById(R.id.rlyt_home_contacter).performClick();
		Intent contacts = nextScreen();
		assertOpens(MyContacterActivity.class, contacts);
		list = (ExpandableListView) open(MyContacterActivity.class, contacts).findViewById(R.id.elv_my_concern);
		// Two groups, one per followed person, mean the first tab has loaded.
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
	}

	private static String id(JSONObject reply) {
		return reply.getJSONArray("val").getJSONObject(0).getString("userid");
	}

	private List<String> names() {
		return shownTexts(list, R.id.tv_friend_name);
	}

	@Test
	public void eachTabShowsItsPeopleSortedByName() {
		// Names are sorted, so Cat comes before Dan here and Bob before Dan among the fans.
		assertEquals(List.of("Cat", "Dan"), names());
		list.getRootView().findViewById(R.id.tv_my_fans).performClick();
		waitUntil(() -> names().equals(List.of("Bob", "Dan")));
		list.getRootView().findViewById(R.id.tv_my_friends).performClick();
		waitUntil(() -> names().equals(List.of("Dan")));
	}

	@Test
	public void expandingAFollowShowsTheirDateAndATapOpensIt() {
		// Expanding group 0 (Cat) inserts her date as a child row between Cat and Dan.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> shownTexts(list, R.id.tv_date_location).equals(List.of("西单")));
		View bar = list.getRootView().findViewById(R.id.mylookafter_relativelayout_sidrbarid);
		// The middle of the fourth of 27 equal bands sits at 3.5/27 of the bar's height. For
		// example, a bar 270 px tall gives y = 35.
		float d = bar.getHeight() * 3.5f / 27; // the A–Z bar's D
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, d, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, d, 0));
		// The letter jumps to Dan's group, the packed position of group 1, even though Cat's
		// expanded date now sits at flat position 1.
		assertEquals(ExpandableListView.getPackedPositionForGroup(1), list.getSelectedPosition()); // Dan, not Cat's date
		// Child 1 is Cat's date row. Its tap opens the detail with Cat as the date's user.
		list.getChildAt(1).performClick();
		Intent date = nextScreen();
		assertOpens(AppointmentSixActivity.class, date);
		assertEquals(cat, ((AppointEntity) date.getSerializableExtra("data")).getUserid());
	}

	@Test
	public void aLongPressDeletesTheFollowButNotOnADateRow() {
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Three rows once Cat's date shows under her.
		waitUntil(() -> list.getChildCount() == 3);
		AdapterView.OnItemLongClickListener longPress = list.getOnItemLongClickListener();
		// A long press on the date row at position 1 must not offer deletion.
		longPress.onItemLongClick(list, list.getChildAt(1), 1, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		longPress.onItemLongClick(list, list.getChildAt(0), 0, 0);
		// Picking the dialog's first item deletes the follow of Cat, leaving only Dan.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> names().equals(List.of("Dan")));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}
}
