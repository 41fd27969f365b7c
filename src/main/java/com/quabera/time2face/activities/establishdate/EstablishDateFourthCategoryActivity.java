/*
 * Fourth screen of the date setup chain, reached from EstablishDateThirdCompanionActivity, where
 * the user picks one of six options. Each option stores a code string in the shared static
 * sCategory inherited from EstablishDateActivity and then opens
 * EstablishDateFifthDescriptionActivity. Because this screen does not finish when it moves on,
 * Back returns to it with sCategory already set. The title's cancel action jumps to HomeActivity
 * and finishes this screen instead.
 */
package com.quabera.time2face.activities.establishdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;

/**
 * 约会（四）
 */
public class EstablishDateFourthCategoryActivity extends EstablishDateActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_establish_date_select_category);
		initViews();
	}

	private void initViews() {
		// The cancel button starts HomeActivity and finishes only this screen; earlier screens in
		// the chain are not finished here.
		initTitle(mShouldBackToHome, "选择约会类别", getString(R.string.cancel), new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, HomeActivity.class);
				startActivity(intent);
				finish();
				setAimation(1);
			}
		});
		// Each option gets this activity as click listener, plus the shared sTouchListener for
		// touch handling.
		findViewById(R.id.llyt_foods).setOnClickListener(this);
		findViewById(R.id.llyt_foods).setOnTouchListener(sTouchListener);
		findViewById(R.id.llyt_sports).setOnClickListener(this);
		findViewById(R.id.llyt_sports).setOnTouchListener(sTouchListener);
		findViewById(R.id.llyt_pub).setOnClickListener(this);
		findViewById(R.id.llyt_pub).setOnTouchListener(sTouchListener);
		findViewById(R.id.llyt_others).setOnClickListener(this);
		findViewById(R.id.llyt_others).setOnTouchListener(sTouchListener);
		findViewById(R.id.llyt_film).setOnClickListener(this);
		findViewById(R.id.llyt_film).setOnTouchListener(sTouchListener);
		findViewById(R.id.llyt_ktv).setOnClickListener(this);
		findViewById(R.id.llyt_ktv).setOnTouchListener(sTouchListener);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Views map to codes: foods "1", sports "2", pub "3", others "4", film "5", ktv "6". A
		// later pick overwrites the earlier one in the static field.
		switch (view.getId()) {
		case R.id.llyt_foods:
			sCategory = "1";
			doNext();
			break;
		case R.id.llyt_sports:
			sCategory = "2";
			doNext();
			break;
		case R.id.llyt_pub:
			sCategory = "3";
			doNext();
			break;
		case R.id.llyt_others:
			sCategory = "4";
			doNext();
			break;
		case R.id.llyt_film:
			sCategory = "5";
			doNext();
			break;
		case R.id.llyt_ktv:
			sCategory = "6";
			doNext();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the next screen without calling finish(), so Back returns here.
	 */
	private void doNext() {
		Intent intent = new Intent(mContext, EstablishDateFifthDescriptionActivity.class);
		startActivity(intent);
		setAimation(1);
	}
}
