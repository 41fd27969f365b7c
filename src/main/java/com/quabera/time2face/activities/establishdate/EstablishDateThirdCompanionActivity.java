/*
 * Third step: it stores the number of the other side's companions, "0", "1" or "2", in the shared
 * static sBulb and opens EstablishDateFourthCategoryActivity. Cancel goes to HomeActivity as on
 * the other steps, and this screen stays on the back stack when the user moves forward.
 */
package com.quabera.time2face.activities.establishdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;

/**
 * 约会（三）
 */
public class EstablishDateThirdCompanionActivity extends EstablishDateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_establish_date_select_number);
		initViews();
	}

	private void initViews() {
		initTitle(mShouldBackToHome, "对方同伴人数", getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HomeActivity.class);
				startActivity(intent);
				finish();
				setAimation(1);
			}
		});
		// Each view's id carries its count, and the count matches the code that onClick stores.
		findViewById(R.id.llyt_establish_date_0_bulb).setOnClickListener(this);
		findViewById(R.id.llyt_establish_date_0_bulb).setOnTouchListener(sTouchListener);
		findViewById(R.id.llyt_establish_date_1_bulb).setOnClickListener(this);
		findViewById(R.id.llyt_establish_date_1_bulb).setOnTouchListener(sTouchListener);
		findViewById(R.id.llyt_establish_date_2_bulb).setOnClickListener(this);
		findViewById(R.id.llyt_establish_date_2_bulb).setOnTouchListener(sTouchListener);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The stored string equals the digit in the view id, for example
		// llyt_establish_date_2_bulb gives "2". Ids not listed here fall to default and change
		// nothing.
		switch (view.getId()) {
		case R.id.llyt_establish_date_0_bulb:
			sBulb = "0";
			doNext();
			break;
		case R.id.llyt_establish_date_1_bulb:
			sBulb = "1";
			doNext();
			break;
		case R.id.llyt_establish_date_2_bulb:
			sBulb = "2";
			doNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Calls startActivity without finish(), so Back comes back here.
	 */
	private void doNext() {
		Intent intent = new Intent(mContext, EstablishDateFourthCategoryActivity.class);
		startActivity(intent);
		setAimation(1);
	}
}
