/*
 * Base class for the date-creation wizard screens. It keeps the date being built in static fields,
 * so every screen of the wizard reads and writes the same values until clearWizard resets them. It
 * also holds the string codes used for category, bill, bulb and sex, and a touch listener that
 * dims a pressed view. Back presses get a left-to-right animation, and getTypeForDianping turns
 * the chosen category into the venue-search terms.
 */
package com.quabera.time2face.activities.establishdate;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;

public class EstablishDateActivity extends BaseActivity {
	// Dating Info
	public static final String FORMAT_ID = "format_id";
	public static final String CATEGORY = "category";
	public static final String DATE_TYPE = "datetype";
	public static final String LOCATION = "location";
	public static final String DIAN_PING = "dianpingid";
	public static final String TIME = "time";
	public static final String DESCRIPTION = "description";

	public static final String CATEGORY_FOODS = "1";
	public static final String CATEGORY_SPORTS = "2";
	public static final String CATEGORY_PUB = "3";
	public static final String CATEGORY_OTHERS = "4";
	public static final String CATEGORY_KTV = "6";
	public static final String CATEGORY_MOVIES = "5";

	public static final String BILL_ON_OPPONENT = "0";
	public static final String BILL_ON_ME = "1";
	public static final String BILL_AA = "2";

	public static final String BULB_0 = "0";
	public static final String BULB_1 = "1";
	public static final String BULB_2 = "2";

	public static final String SEX_MALE = "1";
	public static final String SEX_FEMALE = "0";
	public static final String SEX_NO_LIMIT = "2";

	/**
	 * Static, not per activity: a value set on one screen is still there when the next screen
	 * opens, and also after the wizard ends, until clearWizard runs.
	 */
	protected static String sFormatId, sCategory, sTargetSex, sTime;
	protected static String sPlace, sLatitude, sLongitude, sDianPingId;
	protected static String sDuration, sBillOn, sBulb, sHour, sDescription;
	/**
	 * Public, so code outside the wizard classes can set the picked image that the detail screen
	 * previews.
	 */
	public static Bitmap sImage;

	// a wizard starts: nothing of the last date stays
	protected static void clearWizard() {
		sFormatId = sCategory = sTargetSex = sTime = null;
		sPlace = sLatitude = sLongitude = sDianPingId = null;
		sDuration = sBillOn = sBulb = sHour = sDescription = null;
		sImage = null;
	}

	protected static View.OnTouchListener sTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (Build.VERSION.SDK_INT >= 11) {
					// setAlpha exists only from API 11, so older devices get no press feedback.
					v.setAlpha(0.8f);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (Build.VERSION.SDK_INT >= 11) {
					v.setAlpha(1f);
				}
				break;
			}
			// Returns false so the touch is not consumed and the view's click listener still
			// fires.
			return false;
		}
	};
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.lefttomiddle, R.anim.middletoright);
	}

	protected boolean validateDate() {
		// Only the target sex is checked; the other wizard fields do not affect the result.
		return !TextUtils.isEmpty(sTargetSex);
	}

	// Dianping search category for the chosen date category
	protected String getTypeForDianping() {
		// A null or unmatched category yields "", e.g. "6" gives "KTV" and "5" gives the cinema
		// term.
		return CATEGORY_FOODS.equals(sCategory) ? "美食,咖啡厅,茶馆"
				: CATEGORY_SPORTS.equals(sCategory) ? "运动健身"
				: CATEGORY_PUB.equals(sCategory) ? "休闲娱乐"
				: CATEGORY_OTHERS.equals(sCategory) ? "旅游,购物,丽人"
				: CATEGORY_KTV.equals(sCategory) ? "KTV"
				: CATEGORY_MOVIES.equals(sCategory) ? "电影院"
				: CATEGORY_PUB.equals(sCategory) ? "酒吧" : "";
	}
}
