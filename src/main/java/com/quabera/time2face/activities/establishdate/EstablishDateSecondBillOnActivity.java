/*
 * First shown step of the chain: it records who pays in the shared static sBillOn and opens
 * EstablishDateThirdCompanionActivity. The title's cancel action returns to HomeActivity. Each
 * choice leaves this screen on the back stack, so the user can return and choose again.
 */
package com.quabera.time2face.activities.establishdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;

/**
 * 约会（-）
 */
public class EstablishDateSecondBillOnActivity extends EstablishDateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_establish_date_bill_on);
		initViews();
	}

	private void initViews() {
		initTitle(mShouldBackToHome, "由谁买单", getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HomeActivity.class);
				startActivity(intent);
				finish();
				setAimation(1);
			}
		});
		// Each of the three choices gets both the click listener and the shared touch listener.
		findViewById(R.id.tv_bill_on_me).setOnClickListener(this);
		findViewById(R.id.tv_bill_on_me).setOnTouchListener(sTouchListener);
		findViewById(R.id.tv_bill_on_opponet).setOnClickListener(this);
		findViewById(R.id.tv_bill_on_opponet).setOnTouchListener(sTouchListener);
		findViewById(R.id.tv_bill_aa).setOnClickListener(this);
		findViewById(R.id.tv_bill_aa).setOnTouchListener(sTouchListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Codes: "me" gives "1", "opponet" gives "0", AA gives "2". The numbers do not follow the
		// order of the views, so check this mapping before adding an option.
		switch (v.getId()) {
		case R.id.tv_bill_on_me:
			sBillOn = "1";
			doNext();
			break;
		case R.id.tv_bill_on_opponet:
			sBillOn = "0";
			doNext();
			break;
		case R.id.tv_bill_aa:
			sBillOn = "2";
			doNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves on without finishing, so a second visit overwrites sBillOn.
	 */
	private void doNext() {
		Intent intent = new Intent(mContext, EstablishDateThirdCompanionActivity.class);
		startActivity(intent);
		setAimation(1);
	}
}
