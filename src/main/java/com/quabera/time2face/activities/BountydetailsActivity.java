/*
 * Shows one bounty date. onCreate fills the views from a parcelled BountyDate when the intent
 * carries one and takes its formatid; otherwise it keeps only the formatid extra. Every onResume
 * with a non-empty formatid posts it to the server, and when the reply's val array parses to at
 * least one BountyDate the first replaces mBountyDate and the views are redrawn, so counts stay
 * current after returning from other screens. Clicks open the comments by formatid, the
 * date-creation flow seeded from the loaded bounty, or the publisher's home page, each only once
 * the data it needs is present.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.establishdate.EstablishDateActivity;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.entity.BountyDate;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 悬赏约会详情：由列表带入 BountyDate（extra_bounty_date + color），
 * 或由消息链接只带 formatid，此时向服务器按 formatid 取这条悬赏。
 * 可查看评论（BountyDiscussActivity），或按这条悬赏发起约会。
 */
public class BountydetailsActivity extends BaseActivity {

	public static final String EXTRA_BOUNTY_DATE = "extra_bounty_date";
	public static final String EXTRA_COLOR = "color";
	public static final String EXTRA_FORMAT_ID = "formatid";

	private BountyDate mBountyDate;
	private String mFormatId;

	private View mViewTop;
	private NetworkImageView mIvPicture;
	private TextView mTvTitle;
	private TextView mTvNickname;
	private TextView mTvLocation;
	private TextView mTvDetail;
	private TextView mTvMoney;
	private TextView mTvId;
	private TextView mTvCounts;
	private TextView mTvComments;
	private TextView mTvStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getContentViewID is not overridden, so the base class inflates nothing and the layout
		// must be set before initViews looks up views.
		setContentView(R.layout.bountydetails);
		initViews();

		Bundle data = getIntent().getExtras();
		// Default top background when no color extra is given; an explicit color extra of 0 leaves
		// the background unset.
		int color = R.drawable.bg_bounty_date_item_1;
		if (data != null) {
			mBountyDate = data.getParcelable(EXTRA_BOUNTY_DATE);
			color = data.getInt(EXTRA_COLOR, color);
			mFormatId = data.getString(EXTRA_FORMAT_ID);
		}
		if (color != 0) {
			mViewTop.setBackgroundResource(color);
		}
		if (mBountyDate != null) {
			// The parcelled bounty's formatid overrides the formatid extra, so when both are
			// present the refresh fetches the bounty already shown.
			mFormatId = mBountyDate.getFormatid();
			showBountyDate();
		}
		// With neither a bounty nor a formatid nothing can be loaded, and onResume skips the
		// request.
		if (TextUtils.isEmpty(mFormatId)) {
			complain(getString(R.string.bounty_details_not_found));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(mFormatId)) {
			getBountyDate();
		}
	}

	private void initViews() {
		initTitle(mShouldBackToHome, getString(R.string.bounty_details_title));
		mViewTop = findViewById(R.id.bounty_dt_left);
		mIvPicture = (NetworkImageView) findViewById(R.id.bounty_dt_left_01);
		mTvTitle = (TextView) findViewById(R.id.bounty_dt_left_tv);
		mTvNickname = (TextView) findViewById(R.id.bounty_dt_left_th);
		mTvLocation = (TextView) findViewById(R.id.bounty_dt_right_01);
		mTvDetail = (TextView) findViewById(R.id.bounty_dt_left_details);
		mTvMoney = (TextView) findViewById(R.id.bounty_dt_money);
		mTvId = (TextView) findViewById(R.id.bounty_dt_right_dateid);
		mTvCounts = (TextView) findViewById(R.id.bounty_dt_counts);
		mTvComments = (TextView) findViewById(R.id.bounty_dt_comments);
		mTvStart = (TextView) findViewById(R.id.bounty_dt_start);

		mIvPicture.setDefaultImageResId(R.drawable.bg_avatar_default);
		mTvComments.setOnClickListener(this);
		mTvStart.setOnClickListener(this);
		mTvNickname.setOnClickListener(this);
	}

	private void showBountyDate() {
		BountyDate b = mBountyDate;
		mIvPicture.setImageUrl(b.getFormatpic(),
				((T2FApplication) getApplication()).getImageLoader());
		mTvTitle.setText(b.getFormattitle());
		mTvNickname.setText(b.getNickname());
		mTvLocation.setText(b.getLocation());
		mTvDetail.setText(b.getDetail());
		mTvMoney.setText(String.format(getString(R.string.bounty_date_money),
				b.getMoney()));
		mTvId.setText(String.format(getString(R.string.bounty_date_id),
				b.getFormatid()));
		mTvCounts.setText(String.format(
				getString(R.string.bounty_details_counts),
				valueOf(b.getStartnum()), valueOf(b.getViewnum())));
		mTvComments.setText(String.format(
				getString(R.string.bounty_details_comments),
				valueOf(b.getBbsnum())));
	}

	/**
	 * Empty or null counts show as "0", e.g. a missing bbsnum renders the comments text with 0.
	 */
	private static String valueOf(String s) {
		return TextUtils.isEmpty(s) ? "0" : s;
	}

	/**
	 * 按 formatid 向服务器取这条悬赏
	 */
	private void getBountyDate() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("formatid", mFormatId);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/getdateformatlist.php", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						if (result == null) {
							return;
						}
						// A missing val array leaves list null and takes the empty branch below.
						JSONArray jsonArray = result.getJSONArray("val");
						List<BountyDate> list = null;
						if (jsonArray != null) {
							list = JSON.parseArray(jsonArray.toJSONString(),
									BountyDate.class);
						}
						// An empty result complains only when nothing is shown yet; a bounty
						// already on screen stays as it is.
						if (list == null || list.isEmpty()) {
							if (mBountyDate == null) {
								complain(getString(R.string.bounty_details_not_found));
							}
							return;
						}
						mBountyDate = list.get(0);
						showBountyDate();
					}

					@Override
					public void onFailed(FailureResult result) {
						complain(result.msg);
					}

					@Override
					public void onConnectionFaild() {
						complain(R.string.connection_failed);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bounty_dt_comments:
			// 评论
			if (TextUtils.isEmpty(mFormatId)) {
				return;
			}
			// Comments are keyed only by formatid, so they open even before the bounty itself has
			// loaded.
			Intent discuss = new Intent(mContext, BountyDiscussActivity.class);
			discuss.putExtra("formatid", mFormatId);
			startActivity(discuss);
			setAimation(1);
			break;
		case R.id.bounty_dt_start:
			// 按这条悬赏发起约会
			if (mBountyDate == null) {
				return;
			}
			Intent start = new Intent(mContext,
					EstablishDateFirstGenderActivity.class);
			Bundle data = new Bundle();
			// The bounty's fields are packed under EstablishDateActivity's keys and handed to the
			// first screen of the creation flow.
			data.putString(EstablishDateActivity.FORMAT_ID, mBountyDate.getFormatid());
			data.putString(EstablishDateActivity.CATEGORY, mBountyDate.getDatetype());
			data.putString(EstablishDateActivity.LOCATION, mBountyDate.getLocation());
			data.putString(EstablishDateActivity.DIAN_PING, mBountyDate.getDianpingid());
			data.putString(EstablishDateActivity.DESCRIPTION, mBountyDate.getDetail());
			start.putExtras(data);
			startActivity(start);
			setAimation(1);
			break;
		case R.id.bounty_dt_left_th:
			// 发布者主页
			if (mBountyDate == null || TextUtils.isEmpty(mBountyDate.getUserid())) {
				return;
			}
			// Reached only when the bounty carries a publisher user id, which is the only extra
			// passed.
			Intent home = new Intent(mContext, PersonalHomePageActivity.class);
			home.putExtra(PersonalHomePageActivity.EXTRAS_USER_ID,
					mBountyDate.getUserid());
			startActivity(home);
			setAimation(1);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
