/*
 * Home screen. The base class inflates the layout; onCreate then sends the user to LoginActivity
 * when ModelContext has no stored user, and otherwise fetches the platform ban list before
 * starting XmppService to connect chat. Each onResume reloads the stored user, draws the counts
 * and unread badge, and asks the server for fresh user info, which is saved to Global.user,
 * Commants.userid and ModelContext before redrawing. While started, a local broadcast receiver
 * redraws the badge on new-message or unread-count broadcasts, and tiles map to screens opened
 * with the forward slide.
 */
package com.quabera.time2face.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.bible.BibleActivity;
import com.quabera.time2face.activities.blacklist.PlatformBlacklistFragment;
import com.quabera.time2face.activities.chat.MessageActivity;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.activities.settings.UserSettingsActivity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.ForbideUser;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.models.ChatItem;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.xmpp.XmppService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页：进入各个功能模块，显示当前用户的各项数量
 */
public class HomeActivity extends BaseActivity {

	private TextView mTvNickname;
	private TextView mTvDateSquareTotal;
	private TextView mTvEstablished;
	private TextView mTvAccepted;
	private TextView mTvBounty;
	private TextView mTvContacter;
	private TextView mTvMessage;
	private TextView mTvBible;

	private ContactUser mUser;

	/** 收到新消息（XmppService 已更新未读数）时刷新消息数 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshMessageCount();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate has inflated the layout and run initView, so the views exist
		// even when this screen finishes at once.
		mUser = ModelContext.getInstance().getUser(mContext);
		if (mUser == null) {
			// 没有登录用户，回到登录界面
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
		} else {
			connectChat();
		}
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_home_page;
	}

	@Override
	protected void initView() {
		mTvNickname = (TextView) findViewById(R.id.tv_home_nickname);
		mTvDateSquareTotal = (TextView) findViewById(R.id.tv_home_date_square_total);
		mTvEstablished = (TextView) findViewById(R.id.tv_home_established);
		mTvAccepted = (TextView) findViewById(R.id.tv_home_accepted);
		mTvBounty = (TextView) findViewById(R.id.tv_home_bounty);
		mTvContacter = (TextView) findViewById(R.id.tv_home_contacter);
		mTvMessage = (TextView) findViewById(R.id.tv_home_message);
		mTvBible = (TextView) findViewById(R.id.tv_home_bible);

		mTvNickname.setOnClickListener(this);
		findViewById(R.id.rlyt_home_date_square).setOnClickListener(this);
		findViewById(R.id.rlyt_home_establish_date).setOnClickListener(this);
		findViewById(R.id.rlyt_home_established).setOnClickListener(this);
		findViewById(R.id.rlyt_home_accepted).setOnClickListener(this);
		findViewById(R.id.rlyt_home_bounty).setOnClickListener(this);
		findViewById(R.id.rlyt_home_contacter).setOnClickListener(this);
		findViewById(R.id.rlyt_home_message).setOnClickListener(this);
		findViewById(R.id.rlyt_home_qr_code).setOnClickListener(this);
		findViewById(R.id.rlyt_home_bible).setOnClickListener(this);
		findViewById(R.id.rlyt_home_settings).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so a user saved through ModelContext while this screen was
		// hidden is shown.
		mUser = ModelContext.getInstance().getUser(mContext);
		if (mUser != null) {
			refreshCounts();
			refreshMessageCount();
			getUserInfo();
		}
	}

	/** 先把平台黑名单存为聊天服务器的隐私列表，再连接聊天服务 */
	private void connectChat() {
		new HttpUtil().post(mContext, "/api/getbanlist.php?", new HashMap<String, String>(),
				new HttpUtil.CallbackListener() {
					public void onSuccess(JSONObject result) {
						JSONArray val = result.getJSONArray("val");
						// A reply without val saves an empty list.
						PlatformBlacklistFragment.saveToPref(mContext, val == null ? new ArrayList<ForbideUser>()
								: JSON.parseArray(val.toJSONString(), ForbideUser.class));
						// Only the success path saves the list; failures and connection errors
						// still start the chat service, so chat never waits on the ban list.
						startChatService();
					}

					public void onFailed(FailureResult result) {
						startChatService();
					}

					public void onConnectionFaild() {
						startChatService();
					}
				});
	}

	private void startChatService() {
		Intent intent = new Intent(mContext, XmppService.class);
		intent.setAction(XmppService.ACTION_CONNECT);
		// mUser is non-null here because connectChat is called only after the null check in
		// onCreate.
		intent.putExtra(XmppService.EXTRA_USER, mUser.getUserid());
		intent.putExtra(XmppService.EXTRA_PWD, Constant.CHAT_PASSWORD);
		startService(intent);
	}

	/** 重新读取当前用户（昵称、悬赏金等可能已变），保存后显示 */
	private void getUserInfo() {
		new HttpUtil().post(mContext, "api/getuserinfo.php", new HashMap<String, String>(),
				new HttpUtil.CallbackListener() {
					public void onSuccess(JSONObject result) {
						// Only the first val entry is taken as the current user; an empty or
						// missing val leaves everything unchanged, as do failures.
						JSONArray val = result.getJSONArray("val");
						if (val != null && !val.isEmpty()) {
							// Written to all three holders so later reads through Global, Commants
							// or ModelContext agree.
							Global.user = JSON.parseObject(val.getJSONObject(0).toJSONString(), ContactUser.class);
							Commants.userid = Global.user.getUserid();
							ModelContext.getInstance().setUser(mContext, Global.user);
							mUser = Global.user;
							refreshCounts();
							refreshMessageCount();
						}
					}

					public void onFailed(FailureResult result) {
					}

					public void onConnectionFaild() {
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(XmppService.ACTION_BROADCAST_MESSAGE);
		filter.addAction(Constant.UNREADMSG_NUM);
		// Registered in onStart and removed in onStop, so broadcasts refresh the badge only while
		// visible; onResume covers anything missed.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_home_nickname:
			// With no user loaded, a nickname tap opens nothing.
			if (mUser != null) {
				intent = new Intent(mContext, PersonalHomePageActivity.class);
				intent.putExtra(PersonalHomePageActivity.EXTRAS_USER, mUser);
			}
			break;
		case R.id.rlyt_home_date_square:
			intent = new Intent(mContext, NewDateSquareActivity.class);
			break;
		case R.id.rlyt_home_establish_date:
			intent = new Intent(mContext, EstablishDateFirstGenderActivity.class);
			break;
		case R.id.rlyt_home_established:
			intent = new Intent(mContext, EstablishedDatesActivity.class);
			break;
		case R.id.rlyt_home_accepted:
			intent = new Intent(mContext, MyReceivedActivity.class);
			break;
		case R.id.rlyt_home_bounty:
			intent = new Intent(mContext, BountyActivity.class);
			break;
		case R.id.rlyt_home_contacter:
			intent = new Intent(mContext, MyContacterActivity.class);
			break;
		case R.id.rlyt_home_message:
			intent = new Intent(mContext, MessageActivity.class);
			break;
		case R.id.rlyt_home_qr_code:
			intent = new Intent(mContext, MyFriendActivity.class);
			break;
		case R.id.rlyt_home_bible:
			intent = new Intent(mContext, BibleActivity.class);
			break;
		case R.id.rlyt_home_settings:
			intent = new Intent(mContext, UserSettingsActivity.class);
			break;
		default:
			super.onClick(v);
			break;
		}
		// Unhandled ids go to the base handler and leave intent null, so no screen starts.
		if (intent != null) {
			startActivity(intent);
			setAimation(1);
		}
	}

	/** 用当前登录用户的数据填写各项数量 */
	private void refreshCounts() {
		// An empty nickname falls back to the my_home_page label.
		mTvNickname.setText(TextUtils.isEmpty(mUser.getNickname())
				? getString(R.string.my_home_page) : mUser.getNickname());
		mTvDateSquareTotal.setText(count(mUser.getDatesquarenum()));
		mTvEstablished.setText(count(mUser.getDatenum()));
		mTvAccepted.setText(count(mUser.getJoindatenum()));
		mTvContacter.setText(count(mUser.getContactdatenum()));
		mTvBible.setText(count(mUser.getArticlenum()));
		// With no formatted amount the fixed zero-bounty text shows instead of a money string.
		if (TextUtils.isEmpty(mUser.getFormatmoney())) {
			mTvBounty.setText(R.string.home_page_bounty_zero);
		} else {
			mTvBounty.setText(getString(R.string.bounty_date_money, mUser.getFormatmoney()));
		}
	}

	private String count(String num) {
		return TextUtils.isEmpty(num) ? getString(R.string.home_page_zero) : num;
	}

	/** 未读数：本地聊天未读数之和加上系统消息数 */
	private void refreshMessageCount() {
		if (mUser == null) {
			// A broadcast can arrive while no user is loaded, and then there is nothing to count.
			return;
		}
		int unread = 0;
		try {
			// Sums unread counts over every chat row stored for this user; a database error is
			// logged and adds nothing.
			List<ChatItem> chatItems = getDBHelper().getChatDao().queryBuilder()
					.where().eq("user_id", mUser.getUserid()).query();
			if (chatItems != null) {
				for (ChatItem item : chatItems) {
					unread += item.getUnreadNum();
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "SQLException", e);
		}
		try {
			if (!TextUtils.isEmpty(mUser.getMessagenum())) {
				// messagenum arrives as text, is trimmed, and adds nothing if it cannot be parsed,
				// apart from a log line.
				unread += Integer.parseInt(mUser.getMessagenum().trim());
			}
		} catch (NumberFormatException e) {
			Log.w(TAG, "bad messagenum: " + mUser.getMessagenum());
		}
		// Zero or less hides the badge but keeps its space, since INVISIBLE is used rather than
		// GONE.
		if (unread <= 0) {
			mTvMessage.setVisibility(View.INVISIBLE);
		} else {
			mTvMessage.setVisibility(View.VISIBLE);
			// Above 99 the badge shows the 99-plus text, e.g. 3 chat plus 100 system messages
			// shows that text instead of 103.
			mTvMessage.setText(unread > 99 ? getString(R.string.home_page_99_plus)
					: String.valueOf(unread));
		}
	}
}
