/*
 * Takes one user through making a bounty under Robolectric and checks the result end to end. Each
 * screen is opened by hand from the intent the previous one started. The place search, camera,
 * cropper and photo screen get no real activity, so their results are delivered with
 * receiveResult. The place choice travels through static fields in Commants instead of a result
 * intent. The test then reopens Ann's bounty list and compares the stored title, place, reason and
 * picture bytes. Finally it deletes the bounty with a long-press.
 */
package com.quabera.time2face.activities.establishdate;

import static com.quabera.time2face.TestSupport.assertOpens;
import static com.quabera.time2face.TestSupport.freshServer;
import static com.quabera.time2face.TestSupport.nextScreen;
import static com.quabera.time2face.TestSupport.open;
import static com.quabera.time2face.TestSupport.signInThroughLogin;
import static com.quabera.time2face.TestSupport.signUp;
import static com.quabera.time2face.TestSupport.startAtLogin;
import static com.quabera.time2face.TestSupport.waitUntil;
import static com.quabera.time2face.TestSupport.writeJpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.MyBountyDatesActivity;
import com.quabera.time2face.activities.photo.RegisterAddPhotoActivity;
import com.quabera.time2face.entity.BountyDate;
import com.quabera.time2face.utils.Commants;

/** A new bounty: my bounties' add tile → category → place, photo, title → reason → my bounties; delete it. */
@RunWith(RobolectricTestRunner.class)
public class EstablishDateBountyTest {

	@Test
	public void aNewBountyWithItsPhotoReachesMyBountiesAndIsDeleted() throws Exception {
		freshServer();
		startAtLogin();
		signUp("13900000091", "secret9", "Ann");
		signInThroughLogin("13900000091", "secret9");
		MyBountyDatesActivity mine = open(MyBountyDatesActivity.class, new Intent());
		waitUntil(() -> list(mine).getAdapter().getCount() == 3); // header, the add tile, footer
		// A null view at position 1 taps the add tile.
		list(mine).performItemClick(null, 1, 1);
		EstablishDateBountyCategoryActivity category = open(EstablishDateBountyCategoryActivity.class, nextScreen());
		category.findViewById(R.id.llyt_foods).performClick();
		Intent next = nextScreen();
		assertOpens(EstablishDateBountyDetailActivity.class, next);
		EstablishDateBountyDetailActivity detail = open(EstablishDateBountyDetailActivity.class, next);

		// the place search (another screen, over the Dianping API) hands its choice back in Commants
		detail.findViewById(R.id.btn_choose_place).performClick();
		Commants.dianpingid = "501";
		Commants.location = "望京咖啡";
		// The place search is never opened: its started intent is answered at once with RESULT_OK
		// and no data, after the Commants fields were set.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, null);

		detail.findViewById(R.id.et_comments).performClick();
		Intent photoIntent = shadowOf(detail).getNextStartedActivity();
		assertOpens(RegisterAddPhotoActivity.class, photoIntent);
		RegisterAddPhotoActivity photo = open(RegisterAddPhotoActivity.class, photoIntent);
		photo.findViewById(R.id.rlyt_take_photo).performClick();
		Intent camera = shadowOf(photo).getNextStartedActivity();
		// The JPEG goes to the file named by EXTRA_OUTPUT, where a camera app would save it; the
		// file is kept for the byte comparison later.
		File picture = writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The camera result carries an empty intent because the picture is already in the output
		// file; the photo screen then starts the cropper.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(photo).getNextStartedActivity(); // the cropper writes back to the same file
		shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitUntil(photo::isFinishing);
		shadowOf(detail).receiveResult(photoIntent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

		((TextView) detail.findViewById(R.id.btn_choose_time)).setText("咖啡约");
		assertTrue(detail.findViewById(R.id.btn_establish).isEnabled());
		detail.findViewById(R.id.btn_establish).performClick();
		EstablishDateBountyReasonActivity reason = open(EstablishDateBountyReasonActivity.class, nextScreen());
		((TextView) reason.findViewById(R.id.et_comments)).setText("拿铁好喝");
		reason.findViewById(R.id.btn_establish).performClick();
		Intent back = nextScreen();
		assertOpens(MyBountyDatesActivity.class, back);
		assertEquals("发起成功！", ShadowToast.getTextOfLatestToast());

		MyBountyDatesActivity after = open(MyBountyDatesActivity.class, back);
		// The new bounty makes four items and sits at position 2, between the add tile and the
		// footer.
		waitUntil(() -> list(after).getAdapter().getCount() == 4);
		BountyDate made = (BountyDate) list(after).getItemAtPosition(2);
		assertEquals("咖啡约", made.getFormattitle());
		assertEquals("望京咖啡", made.getLocation());
		assertEquals("拿铁好喝", made.getDetail());
		// The stored picture is fetched from its URL and must match byte for byte; no cropper ran,
		// so the file still held the JPEG written above.
		try (InputStream stored = new URL(made.getFormatpic()).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.readAllBytes());
		}

		// The dialog's first item deletes the bounty, leaving the header, the add tile and the
		// footer.
		list(after).getOnItemLongClickListener().onItemLongClick(list(after), null, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> list(after).getAdapter().getCount() == 3);
	}

	/**
	 * The ListView inside the pull-to-refresh wrapper; its positions include the header and the
	 * footer.
	 */
	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_bounty_dates)).getRefreshableView();
	}
}
