/*
 * Shows a pull-to-refresh list of bounty dates from the server. The list is either ranked as hot,
 * optionally limited to the city stored in shared preferences, or matched against a search
 * keyword. initViews wires the title menu, list, refresh and search controls. Every reload path
 * (create, pull, search, city choice) ends in getHotBountyDates, which rebuilds the request from
 * the current search text and stored city. The title popup writes the chosen city scope back to
 * preferences and sets a result code for the caller, so the scope persists across visits.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.adapters.BountyDateAdapter;
import com.quabera.time2face.entity.BountyDate;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotBountyDatesActivity extends BaseActivity {

	private PullToRefreshListView mLvBountyDates;
	private BountyDateAdapter mAdapter;
	/**
	 * Each successful response replaces this list rather than adding to it, so clearing it before
	 * a reload only matters until the response arrives.
	 */
	private List<BountyDate> mBountyDates = new ArrayList<BountyDate>();
	private PopupWindow mPopup;
	/**
	 * Opens the same popup as the listener given to initTitle in initViews; it is kept so onClick
	 * can pass it again when it rebuilds the title.
	 */
	private View.OnClickListener mMenuListener;
	private EditText mEtSearch;
	private Button mBtnSearch;
	private View mViewPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bounty_date);
		initViews();
		getHotBountyDates();
	}

	private void initViews() {
		mMenuListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPopup == null) {
					mPopup = new PopupWindow(mViewPopup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
					mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					mPopup.setOutsideTouchable(true);
					mPopup.setFocusable(true);
				}
				mPopup.showAsDropDown(v);
			}
		};
		String city = SharedpreferenceUtil.getBountyCity(mContext);
		String title;
		// A null city means the all-city scope, which is what onClick stores for that choice.
		if (city == null) {
			title = getString(R.string.bounty_date_hot_bounty_date_title_all_city);
		} else {
			title = getString(R.string.bounty_date_hot_bounty_date_title_same_city);
		}
		initTitle(mShouldBackToHome, title, getString(R.string.apostrophe), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mViewPopup is inflated further down in initViews, but this only runs on a tap,
				// by which time it is set. The window is built once and then reused by both title
				// listeners.
				if (mPopup == null) {
					mPopup = new PopupWindow(mViewPopup, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
					mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					mPopup.setOutsideTouchable(true);
					mPopup.setFocusable(true);
				}
				mPopup.showAsDropDown(v);
			}
		});

		// 标题弹出框
		mViewPopup = getLayoutInflater().inflate(R.layout.popup_select_city, null);
		// The activity itself handles both popup options in its onClick below.
		mViewPopup.findViewById(R.id.tv_bounty_same_city).setOnClickListener(this);
		mViewPopup.findViewById(R.id.tv_bounty_all_city).setOnClickListener(this);

		mLvBountyDates = (PullToRefreshListView)findViewById(R.id.lv_bounty_dates);
		mEtSearch = (EditText)findViewById(R.id.et_search);
		mBtnSearch = (Button)findViewById(R.id.btn_search);
		mAdapter = new BountyDateAdapter(mContext);
		mLvBountyDates.setAdapter(mAdapter);
		mLvBountyDates.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mBountyDates.clear();
				getHotBountyDates();
			}
		});
		mLvBountyDates.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BountyDate bountyDate = (BountyDate)parent.getAdapter().getItem(position);
				Intent intent = new Intent(mContext, BountydetailsActivity.class);
				Bundle data = new Bundle();
				data.putParcelable("extra_bounty_date", bountyDate);
				data.putInt("color", bountyDate.color);
				intent.putExtras(data);
				startActivity(intent);
				setAimation(1);
			}

		});
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A keyword search turns pull-to-refresh off. Clearing the text turns pulling from
				// the top back on, and the next fetch returns to the hot listing.
				if (TextUtils.isEmpty(mEtSearch.getText())) {
					mLvBountyDates.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mLvBountyDates.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				mBountyDates.clear();
				getHotBountyDates();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_bounty_all_city:
			mPopup.dismiss();
			mBountyDates.clear();
			SharedpreferenceUtil.setBountyCity(mContext, null);
			initTitle(mShouldBackToHome, getString(R.string.bounty_date_hot_bounty_date_title_all_city),
					getString(R.string.apostrophe), mMenuListener);
			getHotBountyDates();
			// Result 201 tells the caller the all-city scope was picked; 202 below marks
			// same-city.
			setResult(201);
			break;
		case R.id.tv_bounty_same_city:
			mPopup.dismiss();
			mBountyDates.clear();
			ContactUser user = ModelContext.getInstance().getUser(mContext);
			// The user's city from ModelContext becomes the stored filter that getHotBountyDates
			// later sends as "city".
			SharedpreferenceUtil.setBountyCity(mContext, user.getCity());
			initTitle(mShouldBackToHome, getString(R.string.bounty_date_hot_bounty_date_title_same_city),
					getString(R.string.apostrophe), mMenuListener);
			getHotBountyDates();
			setResult(202);
			break;
		}
	}

	private void getHotBountyDates() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Search and hot listing exclude each other. With any text, only searchkey is sent and the
		// stored city is ignored. With no text, order=hot is sent, and city is added only when a
		// non-empty city is stored. For example, an empty search with a stored city sends
		// order=hot plus that city.
		if (TextUtils.isEmpty(mEtSearch.getText())) {
			params.put("order", "hot");
			if (!TextUtils.isEmpty(SharedpreferenceUtil.getBountyCity(mContext))) {
				params.put("city", SharedpreferenceUtil.getBountyCity(mContext));
			}
		} else {
			params.put("searchkey", mEtSearch.getText().toString());
		}
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/getdateformatlist.php", params, new HttpUtil.CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				// Ends the refresh indicator before parsing, so it stops even when the body
				// carries no list.
				mLvBountyDates.onRefreshComplete();
				if (result != null) {
					JSONArray jsonArray = result.getJSONArray("val");
					if (jsonArray != null) {
						// A null result or a missing "val" array leaves both the list and the
						// adapter unchanged.
						mBountyDates = JSON.parseArray(jsonArray.toJSONString(), BountyDate.class);
						mAdapter.setData(mBountyDates);
					}
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				mLvBountyDates.onRefreshComplete();
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				mLvBountyDates.onRefreshComplete();
				complain(R.string.connection_failed);
			}
		});
	}

}
