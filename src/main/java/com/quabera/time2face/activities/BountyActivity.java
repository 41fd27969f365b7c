/*
 * Shows a paged, pull-to-refresh list of bounty dates from the server, filtered either by a city
 * kept in shared preferences or by a typed search keyword. mLastId is the paging cursor shared by
 * every path: 0 asks for the first page, -1 marks search mode, and any other value is the formatid
 * of the last item received. getBountyDates sends the request and, after an optional delay on
 * mHandler, hands the parsed items to handleGetBountyDates, which appends them to mBountyDates and
 * adds two extra rows on a first page. The city popup, the search button and the hot-list result
 * each clear the list and reset mLastId before fetching again.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.quabera.time2face.utils.http.HttpUtil.CallbackListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BountyActivity extends BaseActivity {
	private View mViewPopup;
	private EditText mEtSearch;
	private PullToRefreshListView mLvBountyDates;
	private BountyDateAdapter mAdapter;
	private Button mBtnSearch;
	/**
	 * Paging cursor sent as "lastid": 0 for a first page, -1 while a search keyword is active,
	 * otherwise the last received formatid.
	 */
	private int mLastId = 0;
	private PopupWindow mPopup;
	private List<BountyDate> mBountyDates = new ArrayList<BountyDate>();
	/**
	 * Holds RESULT_ALL_CITY or RESULT_SAME_CITY so onActivityResult can skip a reload when the
	 * returned choice matches the current one.
	 */
	private int mCurrentCity;
	public static final int RESULT_ALL_CITY = 201;
	public static final int RESULT_SAME_CITY = 202;
	public static final String EXTRA_BOUNTY_DATE = "extra_bounty_date";

	private Handler mHandler;

	private OnClickListener mMenuListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bounty_date);
		mLastId = 0;
		mHandler = new Handler();
		initViews();
		getBountyDates(0);
	}

	private void initViews() {
		mMenuListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is built on the first menu tap and then reused; mViewPopup is already
				// inflated by then because initViews finishes before any tap.
				if (null == mPopup) {
					mPopup = new PopupWindow(mViewPopup, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, false);
					// A transparent background drawable lets outside touches dismiss the popup on
					// older platform versions.
					mPopup.setBackgroundDrawable(new ColorDrawable(0));
					mPopup.setOutsideTouchable(true);
					mPopup.setFocusable(true);
				}
				mPopup.showAsDropDown(v);
			}
		};

		// A null stored city means all cities; it picks both the starting mode and the title.
		String city = SharedpreferenceUtil.getBountyCity(mContext);
		String title = null;
		if (null == city) {
			mCurrentCity = RESULT_ALL_CITY;
			title = getString(R.string.bounty_date_title_all_city);

		} else {
			mCurrentCity = RESULT_SAME_CITY;
			title = getString(R.string.bounty_date_title_same_city);
		}
		initTitle(mShouldBackToHome, title, "   ", R.drawable.bg_menu_point,
				mMenuListener);
		mViewPopup = this.getLayoutInflater().inflate(
				R.layout.popup_select_city, null);
		// Both popup choices are handled by this activity's onClick.
		mViewPopup.findViewById(R.id.tv_bounty_same_city).setOnClickListener(
				this);
		mViewPopup.findViewById(R.id.tv_bounty_all_city).setOnClickListener(
				this);

		mAdapter = new BountyDateAdapter(mContext);
		mLvBountyDates = (PullToRefreshListView) findViewById(R.id.lv_bounty_dates);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mBtnSearch = (Button) findViewById(R.id.btn_search);

		mLvBountyDates.setAdapter(mAdapter);
		// BOTH enables pull-down (restart from the first page) and pull-up (next page).
		mLvBountyDates.setMode(Mode.BOTH);
		mLvBountyDates.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts over: the list is cleared and the cursor reset, and the result
				// is shown 1000 ms after it arrives.
				mBountyDates.clear();
				mLastId = 0;
				getBountyDates(1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps mLastId, so the request continues after the last formatid
				// received.
				getBountyDates(1000);
			}
		});
		mLvBountyDates.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BountyDate bountyDate = (BountyDate) parent.getAdapter()
						.getItem(position);
				// Types 2 and 3 are the rows that handleGetBountyDates adds itself; type 3 opens
				// the hot list, whose result comes back in onActivityResult.
				if (2 == bountyDate.getType()) {
					Intent intent = new Intent(mContext,
							MyBountyDatesActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable(EXTRA_BOUNTY_DATE, bountyDate);
					startActivity(intent);
					setAimation(1);
				} else if (3 == bountyDate.getType()) {
					Intent intent = new Intent(mContext,
							HotBountyDatesActivity.class);
					startActivityForResult(intent, REQUEST_HOT);
					setAimation(1);
				} else {
					Intent intent = new Intent(mContext,
							BountydetailsActivity.class);
					Bundle data = new Bundle();
					data.putParcelable(EXTRA_BOUNTY_DATE, bountyDate);
					data.putInt("color", bountyDate.color);
					intent.putExtras(data);
					startActivity(intent);
					setAimation(1);
				}
			}
		});

		mBtnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box returns to paged browsing; a keyword sets the cursor to -1 and
				// disables pulling, because search results are fetched in a single request.
				if (TextUtils.isEmpty(mEtSearch.getText())) {
					mLastId = 0;
					mLvBountyDates.setMode(Mode.BOTH);
				} else {
					mLastId = -1;
					mLvBountyDates.setMode(Mode.DISABLED);
				}
				mBountyDates.clear();
				getBountyDates(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the two popup choices, which are wired in initViews.
		switch (v.getId()) {
		case R.id.tv_bounty_all_city:
			mPopup.dismiss();
			mLastId = 0;
			mBountyDates.clear();
			// Storing null makes getBountyDates leave out the "city" parameter and makes initViews
			// pick all-city mode on the next launch.
			SharedpreferenceUtil.setBountyCity(mContext, null);
			initTitle(mShouldBackToHome,
					getString(R.string.bounty_date_title_all_city),
					getString(R.string.apostrophe), mMenuListener);
			getBountyDates(0);
			mCurrentCity = RESULT_ALL_CITY;
			break;
		case R.id.tv_bounty_same_city:
			mPopup.dismiss();
			mLastId = 0;
			mBountyDates.clear();
			// 获取登陆者的city
			ContactUser user = ModelContext.getInstance().getUser(mContext);
			SharedpreferenceUtil.setBountyCity(mContext, user.getCity());
			initTitle(mShouldBackToHome,
					getString(R.string.bounty_date_title_same_city),
					getString(R.string.apostrophe), mMenuListener);
			mCurrentCity = RESULT_SAME_CITY;
			getBountyDates(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after a successful fetch. Whether to add the two extra rows is decided before mLastId
	 * moves, so they appear only on a first page. Example: a first page of 5 items whose last
	 * formatid is "37" sets mLastId to 37 and puts the user's row at index 2 and the hot row at
	 * index 3. A page of 2 items gets both rows at the end instead.
	 */
	private void handleGetBountyDates(List<BountyDate> bountyDates) {
		boolean addMyBountyDate = false;
		if (mLastId == 0) {
			addMyBountyDate = true;
		}
		// In search mode (-1) the cursor stays put. An empty page also leaves it unchanged, so
		// another pull-up sends the same lastid.
		if (bountyDates.size() > 0 && mLastId != -1) {
			BountyDate lastBountyDate = bountyDates.get(bountyDates.size() - 1);
			if (!TextUtils.isEmpty(lastBountyDate.getFormatid()))
				mLastId = Integer.valueOf(lastBountyDate.getFormatid());
		}
		if (addMyBountyDate) {
			ContactUser user = ModelContext.getInstance().getUser(mContext);
			BountyDate myBountyDate = new BountyDate();
			myBountyDate.setType(2);
			myBountyDate.setMoney(user.getFormatmoney());
			myBountyDate.setTotal(user.getFormatnum());

			BountyDate hotBountyDate = new BountyDate();
			hotBountyDate.setType(3);
			// Indices 2 and 3 exist only when there are at least 3 items, so shorter pages get the
			// rows appended.
			if(bountyDates.size() < 3){
				bountyDates.add(myBountyDate);
				bountyDates.add(hotBountyDate);
			}else{
				bountyDates.add(2, myBountyDate);
				bountyDates.add(3, hotBountyDate);
			}
			
		}
		// Appends to the accumulated list; every restart path clears mBountyDates before fetching.
		mBountyDates.addAll(bountyDates);
		mAdapter.setData(mBountyDates);
	}

	/**
	 * With an empty search box it sends order, lastid and an optional city; otherwise it sends
	 * only searchkey. loadDelay is in milliseconds: 0 for direct loads and 1000 for pulls.
	 */
	private void getBountyDates(int loadDelay) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (TextUtils.isEmpty(mEtSearch.getText())) {
			params.put("order", "new");
			params.put("lastid", String.valueOf(mLastId));
			// "city" is sent only when a non-empty city is stored, which gives the all-city
			// results.
			if (!TextUtils.isEmpty(SharedpreferenceUtil
					.getBountyCity(mContext)))
				params.put("city",
						SharedpreferenceUtil.getBountyCity(mContext));
		} else {
			params.put("searchkey", mEtSearch.getText().toString());
		}

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/getdateformatlist.php", params,
				new CallbackListener() {

					@Override
					public void onSuccess(final JSONObject result) {
						// The whole success handling, including stopping the refresh indicator,
						// waits for loadDelay on mHandler.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								List<BountyDate> bountyDates = new ArrayList<BountyDate>();
								mLvBountyDates.onRefreshComplete();
								// A null result only stops the indicator. A missing "val" array
								// still passes an empty list, so a first page still gets the two
								// extra rows.
								if (result != null) {
									JSONArray jsonArray = result.getJSONArray("val");
									if (jsonArray != null) {
										bountyDates = JSON.parseArray(jsonArray.toJSONString(), BountyDate.class);
									}
									handleGetBountyDates(bountyDates);
								}
								
							}
						}, loadDelay);
						
					}

					@Override
					public void onFailed(FailureResult result) {
						// Both failure paths stop the refresh indicator and show a message,
						// leaving the list as it was.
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

	public static final int REQUEST_HOT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The hot list returns RESULT_ALL_CITY or RESULT_SAME_CITY as its result code; the same
		// mode or any other code changes nothing.
		if (requestCode == REQUEST_HOT) {
			if (mCurrentCity == resultCode) {
				return;
			}
			String title = null;
			if (resultCode == RESULT_ALL_CITY) {// 全国
				mCurrentCity = RESULT_ALL_CITY;
				title = getString(R.string.bounty_date_title_all_city);
			} else if (resultCode == RESULT_SAME_CITY) {// 同城
				mCurrentCity = RESULT_SAME_CITY;
				title = getString(R.string.bounty_date_title_same_city);
			} else {
				return;
			}
			// Same restart order as the popup: reset the cursor, clear the list, fetch, then
			// retitle.
			mLastId = 0;
			mBountyDates.clear();
			getBountyDates(0);
			initTitle(mShouldBackToHome, title,
					getString(R.string.apostrophe), mMenuListener);
		}
	}
}
