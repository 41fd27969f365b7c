/*
 * Covers the blacklist screen reached from settings, which holds two kinds of ban: users of the
 * platform and bare phone numbers. setUp signs up Ann, Bob and Cat and has Ann ban Bob, Cat and
 * one named number through direct server calls. It then signs Ann in and reaches
 * MyBlacklistActivity by clicking the settings entry, waiting until the platform tab lists Bob and
 * then Cat. The helpers work on the shared blacklist field. shown idles the main looper and reads
 * one text view from each row, longPressAndRemove takes the first choice of a row's dialog, and
 * keptForChat reads the ban list kept in shared preferences. PhoneBook acts as the device's
 * contacts, so a number can be picked from them.
 */
package com.quabera.time2face.activities.blacklist;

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
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.ContactlistActivity;
import com.quabera.time2face.activities.settings.UserSettingsActivity;
import com.quabera.time2face.utils.SharedpreferenceUtil;

/** Blacklists (settings → MyBlacklist): the platform and phone tabs, unban, add a number typed or from contacts. */
@RunWith(RobolectricTestRunner.class)
public class MyBlacklistTest {

	/**
	 * User ids of the two banned users, taken from the sign-up replies. The stored ban list
	 * checked below is built from them.
	 */
	private String bob, cat;
	private MyBlacklistActivity blacklist;

	@Before
	public void setUp() throws Exception {
		freshServer();
		signUp("13913000001", "secret1", "Ann");
		bob = signUp("13913000002", "secret2", "Bob").getJSONArray("val").getJSONObject(0).getString("userid");
		cat = signUp("13913000003", "secret3", "Cat").getJSONArray("val").getJSONObject(0).getString("userid");
		// The bans are made as Ann with callAs before she signs in, so the screen has to load them
		// from the server.
		callAs("13913000001", "secret1", "addban", "banuserid", bob);
		callAs("13913000001", "secret1", "addban", "banuserid", cat);
		// A phone ban takes a number and a display name, and the phone tab shows that name in
		// tv_name.
		callAs("13913000001", "secret1", "addmobileban", "username", "13800000009", "name", "推销");
		signInThroughLogin("13913000001", "secret1");
		open(UserSettingsActivity.class, null).findViewById(R.id.tv_settings_blacklist).performClick();
		Intent intent = nextScreen();
		assertOpens(MyBlacklistActivity.class, intent);
		blacklist = open(MyBlacklistActivity.class, intent);
		// The platform tab shows first and lists the bans in the order they were made.
		waitUntil(() -> shown(R.id.tv_name).equals(List.of("Bob", "Cat")));
	}

	private List<String> shown(int textId) {
		// Idling the main looper first runs any posted list update, so the texts read are the
		// current ones.
		shadowOf(Looper.getMainLooper()).idle();
		return shownTexts((ListView) blacklist.findViewById(R.id.lv_blacklist), textId);
	}

	private void longPressAndRemove(int position) {
		ListView list = (ListView) blacklist.findViewById(R.id.lv_blacklist);
		// Calls the long-click listener directly, passing the position as both position and id
		// along with the row's child view if one is laid out. Item 0 of the dialog that opens is
		// the remove choice.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
	}

	private String keptForChat() {
		// The stored value is the banned user ids, each followed by a comma, and it is empty when
		// none are left.
		return SharedpreferenceUtil.getBlackList(blacklist);
	}

	@Test
	public void platformTabListsBansKeepsThemForChatAndUnbansToEmpty() {
		// With Bob banned first and Cat second, the stored value is bob + "," + cat + ",".
		assertEquals(bob + "," + cat + ",", keptForChat());
		// A round trip through the phone tab must leave the platform list as it was.
		blacklist.findViewById(R.id.tv_phone_blacklist).performClick();
		waitUntil(() -> shown(R.id.tv_phone).equals(List.of("13800000009")));
		blacklist.findViewById(R.id.tv_platform_blacklist).performClick();
		assertEquals(List.of("Bob", "Cat"), shown(R.id.tv_name));

		// Removing row 0 drops Bob, and the list, the stored copy and a toast all change.
		longPressAndRemove(0);
		waitUntil(() -> shown(R.id.tv_name).equals(List.of("Cat")));
		assertEquals(cat + ",", keptForChat());
		assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
		longPressAndRemove(0);
		// The second removal empties the list, and the stored value ends up empty.
		waitUntil(() -> shown(R.id.tv_name).isEmpty());
		assertEquals("", keptForChat());
	}

	@Test
	public void aTypedNumberIsCheckedThenBannedAndAPhoneBanRemoved() {
		blacklist.findViewById(R.id.tv_phone_blacklist).performClick();
		// The phone tab's name column shows the name given with the ban, not the number.
		waitUntil(() -> shown(R.id.tv_name).equals(List.of("推销")));
		// Each try is a number and a name, matched by index with the toast it must raise. An empty
		// number is refused with or without a name, the five-digit one is refused as invalid, and
		// only the eleven-digit number is added.
		String[][] tries = { { "", "" }, { "", "小王" }, { "12345", "小王" }, { "13800000001", "小王" } };
		String[] toasts = { "手机号不能为空", "手机号不能为空", "无效的手机号", "已加入黑名单" };
		for (int i = 0; i < tries.length; i++) {
			// Resetting first stops an earlier try's identical toast from satisfying the wait, as
			// would happen between tries 0 and 1.
			ShadowToast.reset();
			blacklist.findViewById(R.id.tv_add_blacklist).performClick();
			// Every try reopens the add popup and takes its first option, the dialog for a typed
			// number.
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.forbiddenfriend_textview_id1).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((TextView) dialog.findViewById(R.id.forbiddenfriend_addphonedialoglinear_edittextphoneid)).setText(tries[i][0]);
			((TextView) dialog.findViewById(R.id.forbiddenfriend_addphonedialoglinear_edittextnameid)).setText(tries[i][1]);
			dialog.findViewById(R.id.forbiddenfriend_addphonedialoglinear_btagreeid).performClick();
			// Copied to a local because the lambda below can capture only effectively final
			// variables, and i changes with the loop.
			String toast = toasts[i];
			waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
		// The new ban is listed after the one made in setUp.
		waitUntil(() -> shown(R.id.tv_phone).equals(List.of("13800000009", "13800000001")));

		// Removing row 0 takes off the setUp ban and leaves only the typed one, shown by its name.
		longPressAndRemove(0);
		waitUntil(() -> shown(R.id.tv_name).equals(List.of("小王")));
	}

	@Test
	public void aPhoneBanWithoutANameIsListedLast() {
		// Added after the screen has loaded, so it can show only if the phone tab fetches its list
		// when clicked.
		callAs("13913000001", "secret1", "addmobileban", "username", "13800000008", "name", ""); // a contact with no name
		blacklist.findViewById(R.id.tv_phone_blacklist).performClick();
		waitUntil(() -> shown(R.id.tv_phone).equals(List.of("13800000009", "13800000008")));
	}

	@Test
	public void aNumberPickedFromContactsIsBanned() {
		// Registers PhoneBook under the contacts authority, so the app's queries on
		// Phone.CONTENT_URI read these rows.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// The numbers come with spaces, dashes or neither, and the names are in two scripts, which
		// tests both how numbers are cleaned and how names are ordered.
		String[][] people = { { "张三", "138 0000 0003" }, { "Alice", "13800000001" }, { "李四", "138-0000-0002" } };
		for (String[] person : people) {
			ContentValues row = new ContentValues();
			row.put(Phone.DISPLAY_NAME, person[0]);
			row.put(Phone.NUMBER, person[1]);
			blacklist.getContentResolver().insert(Phone.CONTENT_URI, row);
		}
		blacklist.findViewById(R.id.tv_phone_blacklist).performClick();
		blacklist.findViewById(R.id.tv_add_blacklist).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.forbiddenfriend_textview_id2).performClick();
		// The contact picker is started for a result, so it is read from the started-for-result
		// queue.
		Intent pick = shadowOf(blacklist).getNextStartedActivityForResult().intent;
		assertOpens(ContactlistActivity.class, pick);

		ContactlistActivity contacts = open(ContactlistActivity.class, pick);
		ListView list = (ListView) contacts.findViewById(R.id.contacterlist_relativelayout_listviewid);
		// The names do not come out in the order they were inserted, so the picker orders them
		// itself.
		assertEquals(List.of("Alice", "李四", "张三"), shownTexts(list, R.id.contacterlist_item_name));
		((TextView) contacts.findViewById(R.id.contacterlist_relativelayout_edittextid)).setText("zh");
		// Typing zh leaves one contact, and its number 138 0000 0003 is shown with the spaces
		// removed.
		assertEquals(List.of("13800000003"), shownTexts(list, R.id.contacterlist_item_phone));
		// Clicking the contact bans its number at once. The toast does not appear immediately, so
		// the test polls for it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		contacts.findViewById(R.id.contacterlist_relativelayout_backid).performClick();

		// The screen gets RESULT_CANCELED with no data, so the new ban can show only because the
		// phone list reloads on return, not because of the result.
		shadowOf(blacklist).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// The ban made from contacts is listed under the contact's name.
		waitUntil(() -> shown(R.id.tv_name).equals(List.of("推销", "张三")));
	}

	/** The phone's contacts provider: keeps the rows inserted and answers queries with the columns asked for. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Every inserted values object is kept in insertion order, and no id column is added.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Keeps the values object as given and returns the uri that was passed in, not a uri
			// for the new row.
			rows.add(values);
			return uri;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
