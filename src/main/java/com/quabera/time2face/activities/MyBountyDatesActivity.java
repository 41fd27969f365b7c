/*
 * Shows the user's bounty dates in a pull-to-refresh list, along with the total and withdrawable
 * money. The list is fetched from the server on every resume and on each pull, and is fetched
 * again after a successful delete. When the user's count is below their limit, a type-4
 * placeholder row is put first in the list. Tapping that row opens the bounty-category screen,
 * while tapping any other row opens its details. The withdrawable amount is parsed once in
 * onCreate, then reduced on resume by the amount held in ModelContext.
 */
package com.quabera.time2face.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.establishdate.EstablishDateBountyCategoryActivity;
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

public class MyBountyDatesActivity extends BaseActivity {

	private PullToRefreshListView mLvBountyDates;
	private List<BountyDate> mBountyDates = new ArrayList<BountyDate>();
	private BountyDateAdapter mAdapter;
	private TextView mTvTotal;
	private Button mTvbtwithdraw;
	private TextView mTvWithdraw;

	private ContactUser mUser;
	/**
	 * Stays 0 when the stored text is not a valid integer, because onCreate catches the
	 * NumberFormatException.
	 */
	private int mBountyWithdraw = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bounty_dates);
		mUser = ModelContext.getInstance().getUser(mContext);
		try {
			mBountyWithdraw = Integer.valueOf(mUser.getFormatoutmoney());
		} catch (NumberFormatException ex) {
			Log.e(TAG, "Integer error", ex);
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMyBountyDates();
		// Subtracts the amount held in ModelContext, then resets it to 0 so it is taken off only
		// once. For example, 100 with 30 held shows 70, and a later resume shows 70 again.
		mBountyWithdraw -= ModelContext.getInstance().getBountyOutMoney();
		ModelContext.getInstance().setBountyOutMoney(0);
		mTvWithdraw.setText(String.format(
				mContext.getString(R.string.bounty_date_money),
				String.valueOf(mBountyWithdraw)));
	}

	private void initViews() {
		initTitle(mShouldBackToHome,
				getString(R.string.bounty_date_my_bounty_date_title));
		mLvBountyDates = (PullToRefreshListView) findViewById(R.id.lv_bounty_dates);
		mTvTotal = (TextView) findViewById(R.id.tv_total);
		mTvbtwithdraw = (Button) findViewById(R.id.bt_withdraw);
		mTvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
		mAdapter = new BountyDateAdapter(mContext);
		mLvBountyDates.setAdapter(mAdapter);
		mTvbtwithdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyWithDrawcashOneActivity.class);
				startActivity(intent);
				setAimation(1);

			}
		});
		mLvBountyDates
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getMyBountyDates();
					}
				});

		mLvBountyDates.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BountyDate bountyDate = (BountyDate) parent.getAdapter()
						.getItem(position);
				// Type 4 marks the placeholder row that handleGetMyboutyDates inserts. It carries
				// no server data, so it opens the bounty-category screen instead of a details
				// page.
				if (4 == bountyDate.getType()) {
					Intent intent = new Intent(mContext,
							EstablishDateBountyCategoryActivity.class);
					startActivity(intent);
					setAimation(1);
				} else {
					Intent intent = new Intent(mContext,
							BountydetailsActivity.class);
					Bundle data = new Bundle();
					data.putParcelable("extra_bounty_date", bountyDate);
					data.putInt("color", bountyDate.color);
					intent.putExtras(data);
					startActivity(intent);
					setAimation(1);

				}
			}
		});

		mLvBountyDates.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final BountyDate date = (BountyDate) parent.getAdapter()
						.getItem(position);
				// The placeholder row has no formatid to delete, so a long press on it shows no
				// menu.
				if (4 == date.getType()) {
					// nothing
				} else {
					new AlertDialog.Builder(mContext,
							AlertDialog.THEME_HOLO_LIGHT)
							.setIcon(R.drawable.ic_launcher)
							.setTitle(getString(R.string.app_name))
							.setItems(R.array.concern_menu,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Index 0 of concern_menu is the delete entry, and any
											// other choice only closes the dialog.
											if (which == 0) {
												deleteMyBoutyDate(date);
											}
										}
									}).show();
				}
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
		// The total is set only here from the cached user, so unlike the withdrawable amount it is
		// not refreshed on resume.
		mTvTotal.setText(String.format(
				mContext.getString(R.string.bounty_date_money),
				mUser.getFormatmoney()));
	}

	private void getMyBountyDates() {
		final String userId = SharedpreferenceUtil.getMyUserId(mContext);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userId);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/getdateformatlist.php", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						// Each of the three callbacks ends the refresh, so the pull indicator
						// stops whether the request succeeds, fails or cannot connect.
						mLvBountyDates.onRefreshComplete();
						if (result != null) {
							List<BountyDate> bountyDates = new ArrayList<BountyDate>();
							// A missing "val" array leaves an empty list, so the adapter is still
							// reset and may show only the placeholder. A null result leaves the
							// current list unchanged.
							JSONArray jsonArray = result.getJSONArray("val");
							if (jsonArray != null) {
								bountyDates = JSON.parseArray(
										jsonArray.toJSONString(),
										BountyDate.class);
							}
							handleGetMyboutyDates(bountyDates);
						}
					}

					@Override
					public void onFailed(FailureResult result) {
						mLvBountyDates.onRefreshComplete();
						MyBountyDatesActivity.this.complain(result.msg);
					}

					@Override
					public void onConnectionFaild() {
						mLvBountyDates.onRefreshComplete();
						MyBountyDatesActivity.this
								.complain(R.string.connection_failed);
					}
				});
	}

	/**
	 * 响应获取我的悬赏约会成功
	 */
	private void handleGetMyboutyDates(List<BountyDate> bountyDates) {
		if (bountyDates != null) {
			mBountyDates = bountyDates;
			// The count is taken before the placeholder is added, so the placeholder is not
			// counted. The count is saved to the stored user through setUser.
			mUser.setFormatnum(String.valueOf(bountyDates.size()));
			ModelContext.getInstance().setUser(mContext, mUser);
			// Adds an "add new" placeholder row while the user is below their limit. For example,
			// 2 dates with a limit of 3 give 3 rows, and 3 dates with a limit of 3 give no
			// placeholder.
			if (Integer.valueOf(mUser.getFormatnum()) < Integer
					.valueOf(mUser.getFormatlimitnum())) {
				BountyDate addDate = new BountyDate();
				addDate.setType(4);
				mBountyDates.add(0, addDate);
			}
			mAdapter.setData(mBountyDates);
		}
	}

	private void deleteMyBoutyDate(BountyDate date) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("formatid", date.getFormatid());
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/deldateformat.php", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						// Reloads the whole list from the server instead of removing the row
						// locally, so the count and placeholder are recomputed.
						getMyBountyDates();
					}

					@Override
					public void onFailed(FailureResult result) {
						MyBountyDatesActivity.this.complain(result.msg);
					}

					@Override
					public void onConnectionFaild() {
						MyBountyDatesActivity.this
								.complain(R.string.connection_failed);
					}
				});
	}
}
