/*
 * Loads the user's date-square filter settings from the server, shows them in four radio groups
 * and a city button, and sends each later change back as a single key/value edit. onCreateView
 * binds the views and starts the fetch. When the reply arrives, updateSettings checks the matching
 * radio buttons, and only then does initCheckListener attach the change listeners. The city button
 * opens SelectCityActivity with the server's city list, and the picked city comes back through
 * onActivityResult to be shown and saved. mSettings stays null until the fetch succeeds, and the
 * city button does nothing while it is null.
 */
package com.quabera.time2face.activities.datesquaresettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.UserSettings;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class FilterFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = FilterFragment.class.getSimpleName();
	/**
	 * These extra keys are shared with SelectCityActivity: EXTRA_CITIES carries the
	 * comma-separated city list there, and SELECTED_CITY carries the chosen city back.
	 */
	public static final String SELECTED_CITY = "selected_city";
	public static final String EXTRA_CITIES = "cities";
	public static final int REQUEST_SELECT_CITY = 1;
	private RadioGroup mRgBillOn;
	private RadioGroup mRgSenderGender;
	private RadioGroup mRgReceiverGender;
	private RadioGroup mRgStar;
	private Context mContext;

	/**
	 * Holds the last settings read from the server and is null until getUserSettings succeeds;
	 * later edits sent by saveUserSettings do not update it.
	 */
	private UserSettings mSettings;
	private Button mBtnCity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for the toasts in the HTTP callbacks and for starting SelectCityActivity.
		mContext = getActivity();

		View view = inflater.inflate(R.layout.fragment_filter, container, false);

		mRgBillOn = (RadioGroup) view.findViewById(R.id.rg_bill_on);
		mRgSenderGender = (RadioGroup) view.findViewById(R.id.rg_sender_gender);
		mRgReceiverGender = (RadioGroup) view.findViewById(R.id.rg_receiver_gender);
		mRgStar = (RadioGroup) view.findViewById(R.id.rg_star);
		mBtnCity = (Button) view.findViewById(R.id.btn_city);

		mBtnCity.setOnClickListener(this);

		// No check listeners are attached here; they wait for the fetched settings, so restoring
		// the UI is not mistaken for a user change.
		getUserSettings();
		return view;
	}

	/**
	 * Maps each checked button to a code and saves it under its group's server key; for example,
	 * checking btn_sender_female sends createsex=0. The codes mirror the ones updateSettings
	 * reads, and unknown ids are ignored.
	 */
	private void initCheckListener() {
		mRgBillOn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_bill_on_sender:
					// 发起者买单
					saveUserSettings("needbuy", "1");
					break;
				case R.id.btn_bill_on_receiver:
					// 申请者买单
					saveUserSettings("needbuy", "0");
					break;
				case R.id.btn_bill_on_aa:
					// AA
					saveUserSettings("needbuy", "2");
					break;
				case R.id.btn_bill_on_no_limit:
					// 不限
					saveUserSettings("needbuy", "3");
					break;
				default:
					break;
				}
			}
		});

		mRgSenderGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_sender_male:
					saveUserSettings("createsex", "1");
					break;
				case R.id.btn_sender_female:
					saveUserSettings("createsex", "0");
					break;
				case R.id.btn_sender_no_limit:
					saveUserSettings("createsex", "2");
					break;
				default:
					break;
				}
			}
		});

		mRgReceiverGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_receiver_male:
					saveUserSettings("needsex", "1");
					break;
				case R.id.btn_receiver_female:
					saveUserSettings("needsex", "0");
					break;
				case R.id.btn_receiver_no_limit:
					saveUserSettings("needsex", "2");
					break;
				default:
					break;
				}
			}
		});

		mRgStar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_start_above_3:
					// 三星
					saveUserSettings("needrating", "3");
					break;
				case R.id.btn_start_above_4:
					// 四星
					saveUserSettings("needrating", "4");
					break;
				case R.id.btn_start_5:
					// 五星
					saveUserSettings("needrating", "5");
					break;
				case R.id.btn_start_no_limit:
					// 不限
					saveUserSettings("needrating", "0");
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	private void getUserSettings() {
		HashMap<String, String> params;
		params = new HashMap<String, String>();
		String url = "api/getsetting.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(mContext, url, params, new HttpUtil.CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					JSONArray jsonArray = result.getJSONArray("val");
					// When val is absent, neither the UI nor the listeners are set up, so radio
					// changes made in this session are not saved.
					if (jsonArray != null) {
						// Only the first element of the val array is used; the array is
						// re-serialised and parsed as a list of UserSettings.
						mSettings = (UserSettings) JSON.parseArray(jsonArray.toJSONString(), UserSettings.class).get(0);
						// updateSettings must run before initCheckListener. RadioGroup.check fires
						// OnCheckedChangeListener, so if the listeners were already set, each
						// restored value would be posted straight back to editsetting.
						updateSettings();
						initCheckListener();
					}
				} else {
					Log.d(TAG, "User settings is null!");
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onConnectionFaild() {
				Toast.makeText(mContext, mContext.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Checks the button that matches each stored code; for example, needrating "4" checks
	 * btn_start_above_4. A code outside the listed values leaves that group as it was rather than
	 * clearing it.
	 */
	private void updateSettings() {
		if ("0".equals(mSettings.getNeedbuy())) {
			mRgBillOn.check(R.id.btn_bill_on_receiver);
		} else if ("1".equals(mSettings.getNeedbuy())) {
			mRgBillOn.check(R.id.btn_bill_on_sender);
		} else if ("2".equals(mSettings.getNeedbuy())) {
			mRgBillOn.check(R.id.btn_bill_on_aa);
		} else if ("3".equals(mSettings.getNeedbuy())) {
			mRgBillOn.check(R.id.btn_bill_on_no_limit);
		}

		if ("0".equals(mSettings.getCreatesex())) {
			mRgSenderGender.check(R.id.btn_sender_female);
		} else if ("1".equals(mSettings.getCreatesex())) {
			mRgSenderGender.check(R.id.btn_sender_male);
		} else if ("2".equals(mSettings.getCreatesex())) {
			mRgSenderGender.check(R.id.btn_sender_no_limit);
		}

		if ("0".equals(mSettings.getNeedsex())) {
			mRgReceiverGender.check(R.id.btn_receiver_female);
		} else if ("1".equals(mSettings.getNeedsex())) {
			mRgReceiverGender.check(R.id.btn_receiver_male);
		} else if ("2".equals(mSettings.getNeedsex())) {
			mRgReceiverGender.check(R.id.btn_receiver_no_limit);
		}

		if ("3".equals(mSettings.getNeedrating())) {
			mRgStar.check(R.id.btn_start_above_3);
		} else if ("4".equals(mSettings.getNeedrating())) {
			mRgStar.check(R.id.btn_start_above_4);
		} else if ("5".equals(mSettings.getNeedrating())) {
			mRgStar.check(R.id.btn_start_5);
		} else if ("0".equals(mSettings.getNeedrating())) {
			mRgStar.check(R.id.btn_start_no_limit);
		}

		mBtnCity.setText(mSettings.getSquarecity());
	}

	/**
	 * Posts one setting per request, so each radio change or city pick is its own editsetting
	 * call; the local mSettings is not changed.
	 */
	private void saveUserSettings(String key, String value) {
		HashMap<String, String> params;
		params = new HashMap<String, String>();
		params.put(key, value);
		String url = "api/editsetting.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(mContext, url, params, new HttpUtil.CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					// Result 200 tells the caller of the host activity that a setting was saved.
					// getActivity() returns null once the fragment is detached, and the catch
					// absorbs that case.
					getActivity().setResult(200);
				} catch (NullPointerException ex) {
					Log.e(TAG, "NullPointerException", ex);
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onConnectionFaild() {
				Toast.makeText(mContext, mContext.getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_city:
			// Before the fetch succeeds there is no city list to pass, so the tap is ignored.
			if (mSettings == null) {
				break;
			}
			Intent intent = new Intent(mContext, SelectCityActivity.class);
			Bundle data = new Bundle();
			data.putString(EXTRA_CITIES, mSettings.getCitylist());
			intent.putExtras(data);
			startActivityForResult(intent, REQUEST_SELECT_CITY);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 is the result code SelectCityActivity sets when an item is picked; backing out gives
		// the default cancelled code and changes nothing.
		if (REQUEST_SELECT_CITY == requestCode && resultCode == 200) {
			String selectedCity = data.getStringExtra(SELECTED_CITY);
			Log.d(TAG, "selected city " + selectedCity);
			// The button shows the new city at once, before the server confirms the save.
			mBtnCity.setText(selectedCity);
			saveUserSettings("squarecity", selectedCity);
		}

	}
}
