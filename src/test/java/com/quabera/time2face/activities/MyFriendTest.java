/*
 * Checks the friend list screen reached from Home: how names are ordered and filtered, what a
 * failed load leaves behind, and how a scanned id adds a friend. setUp signs up a main user and
 * three others and makes each of them the main user's contact through the API. It then opens the
 * list from Home and waits for its adapter. The tests read the names on screen through shownTexts.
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
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quabera.time2face.R;

import standin.StandInServer;

/** Friends (Home's QR button → MyFriend): the list sorted by pinyin, search, and a friend added by a scan. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendTest {

	private MyFriendActivity friends;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		freshServer();
		signUp("13912000001", "secret1", "Ann");
		String[] names = { "王五", "Bob", "张三" };
		// Each extra user's phone is the shared prefix plus the loop index, and each one is added
		// to the first user's contacts with contacttype 1.
		for (int i = 0; i < names.length; i++) {
			String id = signUp("1391200001" + i, "secret", names[i]).getJSONArray("val")
					.getJSONObject(0).getString("userid");
			callAs("13912000001", "secret1", "addcontact", "friendid", id, "contacttype", "1");
		}
		HomeActivity home = open(HomeActivity.class, signInThroughLogin("13912000001", "secret1"));
		home.findViewById(R.id.rlyt_home_qr_code).performClick();
		Intent intent = nextScreen();
		assertOpens(MyFriendActivity.class, intent);
		friends = open(MyFriendActivity.class, intent);
		list = (ListView) friends.findViewById(R.id.myfriend_relative_listviewid);
		waitUntil(() -> list.getAdapter() != null);
	}

	@Test
	public void friendsAreSortedByPinyinAndSearchable() {
		// The order follows the pinyin of each name: Bob (B) comes before 王五 (wang), which comes
		// before 张三 (zhang).
		assertEquals(List.of("Bob", "王五", "张三"), shownTexts(list, R.id.tv_name));
		((TextView) friends.findViewById(R.id.myfriend_relative_edittextid)).setText("zh");
		// Typing zh leaves only 张三, whose pinyin is zhang.
		assertEquals(List.of("张三"), shownTexts(list, R.id.tv_name));
	}

	@Test
	public void searchingWhileTheListCannotLoadLeavesItEmpty() {
		StandInServer.start().stop(); // the server can't be reached
		MyFriendActivity offline = open(MyFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class));
		// The load fails with the network-failure toast, and only then is the search text typed,
		// with no list loaded.
		waitUntil(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) offline.findViewById(R.id.myfriend_relative_edittextid)).setText("zh");
		// The adapter stays null, so the search builds no list out of nothing.
		assertNull(((ListView) offline.findViewById(R.id.myfriend_relative_listviewid)).getAdapter());
	}

	@Test
	public void aScannedCodeAddsThatFriend() throws Exception {
		String eve = signUp("13912000009", "secret9", "Eve").getJSONArray("val").getJSONObject(0).getString("userid");
		// The title button opens a popup menu, and its scan item starts the capture screen for a
		// result.
		friends.findViewById(R.id.myfriend_activity_titlenextid).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mypicture_popformine_tv8).performClick();
		Intent scan = shadowOf(friends).getNextStartedActivityForResult().intent;
		assertOpens(CaptureActivity.class, scan);

		// The result extra carries Eve's user id; the list must then show her, and the add toast
		// must appear.
		shadowOf(friends).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", eve));
		waitUntil(() -> shownTexts(list, R.id.tv_name).contains("Eve"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}
}
