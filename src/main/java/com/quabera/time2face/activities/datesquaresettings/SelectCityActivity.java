/*
 * Lets the user pick one city from a comma-separated list passed in by FilterFragment, narrowing
 * the list by substring as they type in the search box. The full list is kept in mCities while the
 * adapter holds only the visible subset. A tap returns the tapped city with result code 200 and
 * closes the screen.
 */
package com.quabera.time2face.activities.datesquaresettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;

import com.quabera.time2face.utils.LogUtil;

import java.util.ArrayList;

public class SelectCityActivity extends BaseActivity {

	private ListView mLvCity;

	private ArrayAdapter<String> mAdapter;

	private EditText mEtSearch;

	/**
	 * Holds the full, unfiltered list; the search filter always starts from this rather than from
	 * the adapter's current items.
	 */
	private String[] mCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		mLvCity = (ListView) findViewById(R.id.lv_city);
		mEtSearch = (EditText) findViewById(R.id.et_search);

		initTitle(mShouldBackToHome, getString(R.string.date_square_settings));

		mAdapter = new ArrayAdapter<String>(mContext, R.layout.listitem_city, new ArrayList<String>());
		mLvCity.setAdapter(mAdapter);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			String cityList = data.getString(FilterFragment.EXTRA_CITIES);
			LogUtil.d(TAG, "cityList" + cityList);
			mCities = getCities(cityList);
			mAdapter.clear();
			mAdapter.addAll(mCities);
		}

		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from the adapter so the position refers to the filtered list, not to
				// mCities.
				String selectedCity = (String) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra(FilterFragment.SELECTED_CITY, selectedCity);
				setResult(200, intent);
				finish();
			}
		});
		mEtSearch.addTextChangedListener(watcher);
	}

	private String[] getCities(String cityStr) {
		// "a,b,c" gives three entries. Spaces are not trimmed, so "a, b" yields " b", and
		// String.split drops trailing empty entries.
		String[] cities = cityStr.split(",");
		return cities;
	}

	/**
	 * Initialised with the instance, before onCreate runs, so it is ready when registered on the
	 * search box.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			LogUtil.d(TAG, "beforeTextChanged");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			LogUtil.d(TAG, "onTextChanged");
			if (TextUtils.isEmpty(s)) {
				mAdapter.clear();
				mAdapter.addAll(mCities);
			} else {
				ArrayList<String> searchResult = new ArrayList<String>();
				for (String city : mCities) {
					// The match is case-sensitive: typing "ab" keeps "cab" but not "Abc".
					if (city.contains(s)) {
						searchResult.add(city);
					}
				}
				mAdapter.clear();
				mAdapter.addAll(searchResult);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			LogUtil.d(TAG, "afterTextChanged");
		}
	};
}
