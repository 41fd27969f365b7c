/*
 * Hosts CategoryFragment and FilterFragment in one container, switched by a radio group. initViews
 * looks each fragment up by tag, so instances the FragmentManager restored are reused. Only the
 * category fragment is added at start; the filter fragment is added the first time its tab is
 * checked. Each tab change hides one fragment and shows the other in a single transaction, and the
 * confirm button in the title goes back.
 */
package com.quabera.time2face.activities.datesquaresettings;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;

public class DateSquareSettingsActivity extends BaseActivity {
	private RadioGroup mRgTab;

	private FragmentManager mFragmentManager;

	private CategoryFragment mCategoryFragment;

	private FilterFragment mFilterFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_square_settings);
		initViews();
		// The initial check happens before the listener is set, so it runs no transaction;
		// initViews has already put the category fragment in place.
		mRgTab.check(R.id.btn_category);
		mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.btn_category:
							FragmentTransaction transaction = mFragmentManager
									.beginTransaction();
							// Adding only when not yet added keeps a fragment from being added
							// twice under its tag.
							if (!mCategoryFragment.isAdded()) {
								transaction.add(R.id.content,
										mCategoryFragment, "category");
							}
							transaction.hide(mFilterFragment);
							transaction.show(mCategoryFragment);
							transaction.commit();
							break;
						case R.id.btn_filter:
							FragmentTransaction transaction2 = mFragmentManager
									.beginTransaction();
							if (!mFilterFragment.isAdded()) {
								transaction2.add(R.id.content,
										mFilterFragment, "filter");
							}
							transaction2.show(mFilterFragment);
							transaction2.hide(mCategoryFragment);
							transaction2.commit();
							break;
						default:
							break;
						}
					}
				});
	}

	private void initViews() {
		// The confirm button simply goes back, the same as the back key.
		initTitle(mShouldBackToHome, getString(R.string.date_square_settings), 
				getString(R.string.confirm), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		mRgTab = (RadioGroup) findViewById(R.id.rg_settings_tab);
		mFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		// Tags "filter" and "category" must match those used in the tab listener for restored
		// fragments to be found.
		mFilterFragment = (FilterFragment) mFragmentManager.findFragmentByTag("filter");
		if (mFilterFragment == null) {
			mFilterFragment = new FilterFragment();
		}
		mCategoryFragment = (CategoryFragment) mFragmentManager.findFragmentByTag("category");
		if (mCategoryFragment == null) {
			mCategoryFragment = new CategoryFragment();
			// Only the category fragment is added here; if it was restored, the transaction
			// commits with nothing in it.
			fragmentTransaction.add(R.id.content, mCategoryFragment, "category");
		}
		fragmentTransaction.commit();
	}
}
