/*
 * Checks the article screen for a signed-in user: setUp makes and signs in a fresh account and
 * then opens BibleActivity directly. shownList waits until the visible tab's list has rows,
 * because they arrive after the screen opens. openFirstArticle clicks row 0 and checks that the
 * click leads to BibleContentActivity. The tests use these two helpers to walk the four tabs and
 * to check the read mark left by opening an article, both in the open list and after the screen is
 * reopened. They also follow an article to its page, share it to one platform, and check the
 * notification that reports the share.
 */
package com.quabera.time2face.activities.bible;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.BibleEntity;

/** The book: its four tabs of articles, read marks, an article and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class BibleTest {

	/**
	 * Opened anew for each test after the sign-in, so its lists load for that user.
	 */
	private BibleActivity bible;

	@Before
	public void setUp() throws Exception {
		freshServer();
		signUp("13600000001", "secret1", "Ann");
		signInThroughLogin("13600000001", "secret1");
		bible = open(BibleActivity.class, null);
	}

	private ListView shownList() {
		final ListView list = (ListView) bible.findViewById(R.id.lv_bibles);
		// Polls instead of reading once, because a missing or empty adapter means the rows have
		// not arrived yet. A tab with no articles would make this wait fail.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Opens the first article of the shown tab; returns the screen's intent. */
	private Intent openFirstArticle(ListView list) {
		// The clicked view is a row built by the adapter, so the click works even before the list
		// has laid out any children.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent article = nextScreen();
		assertOpens(BibleContentActivity.class, article);
		return article;
	}

	@Test
	public void eachTabListsItsTypeAndAReadArticleTurnsGrey() {
		FragmentTabHost tabs = (FragmentTabHost) bible.findViewById(android.R.id.tabhost);
		// Tabs are visited from index 3 down to 0, so the loop ends on the first tab, which the
		// rest of the test works with.
		for (int tab = 3; tab >= 0; tab--) {
			tabs.setCurrentTab(tab);
			// A tab switch is a fragment transaction. Running the pending ones now puts the new
			// tab's list on screen before it is read.
			bible.getSupportFragmentManager().executePendingTransactions();
			ListView list = shownList();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// The type is one more than the tab index: tab 0 may hold only type "1" articles
				// and tab 3 only type "4".
				assertEquals(String.valueOf(tab + 1), ((BibleEntity) list.getAdapter().getItem(i)).getType());
			}
		}
		ListView list = shownList();
		BibleEntity first = (BibleEntity) list.getAdapter().getItem(0);
		// The article screen must receive the clicked row's article id as its articleid extra.
		assertEquals(first.getArticleid(), openFirstArticle(list).getStringExtra("articleid"));
		// A fresh row view is built after the click, so the title color reflects the read mark
		// that opening the article set.
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
		assertEquals(bible.getResources().getColor(R.color.gray), title.getCurrentTextColor());

		// A new BibleActivity loads its list again, so a read flag on its first entry shows the
		// mark outlived the first screen.
		BibleActivity again = open(BibleActivity.class, null);
		ListView listAgain = (ListView) again.findViewById(R.id.lv_bibles);
		waitUntil(() -> listAgain.getAdapter() != null && listAgain.getAdapter().getCount() > 0);
		assertTrue(((BibleEntity) listAgain.getAdapter().getItem(0)).isRead());
	}

	@Test
	public void anArticleShowsAndItsShareIsReported() {
		BibleContentActivity article = open(BibleContentActivity.class, openFirstArticle(shownList()));
		WebView page = (WebView) article.findViewById(R.id.mymessage);
		waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		// Only checks that markup was loaded into the page, not what it says.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<"));

		article.findViewById(R.id.myshare_content_relatitlenext).performClick();
		// The share button opens a popup window, and share_img3 in it must pick the platform named
		// below.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_img3)
				.performClick();
		assertEquals("WechatMoments", ShareSDK.getLastSharePlatform().getName());
		// The shared link must be a web URL.
		assertTrue(ShareSDK.getLastShareParams().getUrl().startsWith("http"));

		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The share report comes later, so the test waits for a notification before reading its
		// ticker text.
		waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
		Notification reported = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("分享完成", reported.tickerText.toString());
	}
}
