/*
 * Checks the system-message detail screen, which loads the message HTML into a WebView whose
 * client turns links into screens or shares. The single test builds a joined date through
 * joinedDate, takes the first system message the server holds for the date's owner, and passes its
 * fields to the screen as intent extras. It then feeds the HTML's first link and a hand-built
 * red-packet link to shouldOverrideUrlLoading. It checks the screen started by the first link and
 * the ShareSDK platform and title recorded by the second.
 */
package com.quabera.time2face.activities;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.joinedDate;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.systemMessages;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity;

import standin.StandInServer;

/** A system message: its HTML, and the screens its links name. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageDetailActivityTest {

	/** Bob joins Ann's date: the message Ann opens shows the server's HTML, its link opens the date;
	 *  a red packet link shares its page to Moments. */
	@Test
	public void theMessageShowsItsHtmlAndItsLinksOpenTheirScreens() throws Exception {
		StandInServer server = freshServer();
		String annId = signUp("13900000051", "secret1", "Ann").getJSONArray("val").getJSONObject(0).getString("userid");
		String bobId = signUp("13900000052", "secret2", "Bob").getJSONArray("val").getJSONObject(0).getString("userid");
		signInThroughLogin("13900000051", "secret1");
		// joinedDate sets up the date and Bob's join on the server and returns the date's id,
		// which the message link must lead to.
		String dateid = joinedDate(server, annId, bobId);
		Map<String, String> message = systemMessages(server, annId).get(0);

		Intent intent = new Intent().putExtra("content", message.get("content")).putExtra("facepic", message.get("facepic"))
				.putExtra("inputdate", message.get("inputdate")).putExtra("fromname", message.get("fromname"))
				.putExtra("currentuserid", message.get("messageid")); // as the messages' system tab sends it
		MyMessageDetailActivity detail = open(MyMessageDetailActivity.class, intent);
		// The header shows the system-message title for this message.
		assertEquals("系统消息", ((TextView) detail.findViewById(R.id.mymessage_item_headnameid)).getText().toString());
		WebView web = (WebView) detail.findViewById(R.id.mymessage_item_wb);
		// The HTML is loaded as data with a base URL, exactly as the server sent it.
		assertEquals(message.get("content"), shadowOf(web).getLastLoadDataWithBaseURL().data);

		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(message.get("content"));
		link.find();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The link is fed to the client as if tapped; the client starts the date detail screen
		// carrying the date entity.
		client.shouldOverrideUrlLoading(web, link.group(1));
		Intent date = nextScreen();
		assertOpens(AppointmentSixActivity.class, date);
		assertEquals(dateid, ((AppointEntity) date.getSerializableExtra("data")).getDateid());

		// The red-packet link is a fixed prefix, a bar, then the URL-encoded title; the client
		// decodes the title and shares under it through ShareSDK to the Moments platform.
		client.shouldOverrideUrlLoading(web, "http://sharehongbao|" + URLEncoder.encode("约会红包", "UTF-8"));
		assertEquals("WechatMoments", ShareSDK.getLastSharePlatform().getName());
		assertEquals("约会红包", ShareSDK.getLastShareParams().getTitle());
	}
}
