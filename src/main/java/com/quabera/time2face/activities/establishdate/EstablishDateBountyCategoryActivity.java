/*
 * First wizard screen, which starts a new date and asks for its category. onCreate clears the
 * shared wizard fields and then wires six category tiles. Each tile click stores its category code
 * and opens the detail screen. Cancel goes to HomeActivity instead.
 */
package com.quabera.time2face.activities.establishdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;

public class EstablishDateBountyCategoryActivity extends
		EstablishDateActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_establish_bounty_category);
		// Runs before any tile can be tapped, so fields left from an earlier date never reach the
		// next screens.
		clearWizard();
		initViews();
	}

	private void initViews() {
		initTitle(mShouldBackToHome, "约会分类选择", getString(R.string.cancel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								HomeActivity.class);
						startActivity(intent);
						finish();
						setAimation(1);
					}
				});
		findViewById(R.id.llyt_foods).setOnClickListener(this);
		// Each tile gets both listeners: the shared touch listener dims it while pressed, and the
		// click still reaches onClick because that listener returns false.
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
	public void onClick(View v) {
		super.onClick(v);
		// Ids not listed fall through after super.onClick and change nothing.
		switch (v.getId()) {
		case R.id.llyt_foods:
			sCategory = CATEGORY_FOODS;
			doNext();
			break;
		case R.id.llyt_pub:
			sCategory = CATEGORY_PUB;
			doNext();
			break;
		case R.id.llyt_film:
			sCategory = CATEGORY_MOVIES;
			doNext();
			break;
		case R.id.llyt_sports:
			sCategory = CATEGORY_SPORTS;
			doNext();
			break;
		case R.id.llyt_ktv:
			sCategory = CATEGORY_KTV;
			doNext();
			break;
		case R.id.llyt_others:
			sCategory = CATEGORY_OTHERS;
			doNext();
			break;
		}
	}

	/**
	 * This screen is not finished, so back from the detail screen returns here with sCategory
	 * still set.
	 */
	private void doNext() {
		Intent intent = new Intent(mContext,
				EstablishDateBountyDetailActivity.class);
		startActivity(intent);
		setAimation(1);
	}
}
