/*
 * Shows the settings menu, where each of six rows opens its own settings screen and the logout
 * button ends the session. Logout takes two steps: it first posts to the logout endpoint, and only
 * when that succeeds does it clear the local session. Clearing the session means dropping the XMPP
 * connection, the cached user, the saved credentials and the user id, then returning to the login
 * screen with an isLogout flag. A failed request only shows a message.
 */
package com.quabera.time2face.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.LoginActivity;
import com.quabera.time2face.activities.blacklist.MyBlacklistActivity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.xmpp.XmppService;

import java.util.HashMap;

public class UserSettingsActivity extends SettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_settings);
		initTitle(mShouldBackToHome, getString(R.string.settings));
		findViewById(R.id.tv_settings_user_info).setOnClickListener(this);
		findViewById(R.id.tv_settings_password).setOnClickListener(this);
		findViewById(R.id.tv_settings_date).setOnClickListener(this);
		findViewById(R.id.tv_settings_message).setOnClickListener(this);
		findViewById(R.id.tv_settings_feedback).setOnClickListener(this);
		findViewById(R.id.btn_settings_logout).setOnClickListener(this);
		findViewById(R.id.tv_settings_blacklist).setOnClickListener(this);
		getUserSettings();
	}

	/**
	 * Dispatches on the view id. Each row starts its screen from mContext and then calls
	 * setAimation(1), while the logout button goes through the server round trip in logout().
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_settings_user_info:
			Intent intent = new Intent(mContext, ChangeUserInfoActivity.class);
			startActivity(intent);
			setAimation(1);
			break;
		case R.id.tv_settings_password:
			Intent password = new Intent(mContext, ChangePasswordActivity.class);
			startActivity(password);
			setAimation(1);
			break;
		case R.id.tv_settings_date:
			Intent date = new Intent(mContext, DateSettingsActivity.class);
			startActivity(date);
			setAimation(1);
			break;
		case R.id.tv_settings_message:
			Intent messages = new Intent(mContext,
					MessageSettingsActivity.class);
			startActivity(messages);
			setAimation(1);
			break;
		case R.id.tv_settings_blacklist:
			Intent blackList = new Intent(mContext, MyBlacklistActivity.class);
			startActivity(blackList);
			setAimation(1);
			break;
		case R.id.tv_settings_feedback:
			Intent feedback = new Intent(mContext, FeedbackActivity.class);
			startActivity(feedback);
			setAimation(1);
			break;
		case R.id.btn_settings_logout:
			logout();
			break;
		}
	}

	private void logout() {
		HashMap<String, String> params = new HashMap<String, String>();
		HttpUtil http = new HttpUtil();
		// The parameter map is empty. Nothing local is cleared until onSuccess runs, so a request
		// that fails or cannot connect leaves the user signed in.
		http.post(UserSettingsActivity.this, "api/dologout.php?", params,
				new HttpUtil.CallbackListener() {

					public void onSuccess(JSONObject response) {
						Intent intent = new Intent(mContext,
								XmppService.class);
						// Sends the service an Intent whose action is "disconnect"; startService
						// delivers it whether or not the service is already running.
						intent.setAction("disconnect");
						UserSettingsActivity.this.startService(intent);
						// Null is passed to reset the in-memory user and each of the three saved
						// values below, so none of them stays set after logout.
						ModelContext.getInstance().setUser(
								UserSettingsActivity.this.mContext, null);
						SharedpreferenceUtil.saveUserName(
								UserSettingsActivity.this.mContext, null);
						SharedpreferenceUtil.savePassword(
								UserSettingsActivity.this.mContext, null);
						SharedpreferenceUtil.saveMyUserId(
								UserSettingsActivity.this.mContext, null);
						// Earlier activities are finished before the login screen starts.
						// CLEAR_TOP below also closes anything above an existing LoginActivity in
						// the task.
						T2FApplication.finishPreActivities();
						Intent login = new Intent(mContext, LoginActivity.class);
						login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle extras = new Bundle();
						// isLogout is added as a boolean extra for LoginActivity to read.
						extras.putBoolean("isLogout", true);
						login.putExtras(extras);
						UserSettingsActivity.this.startActivity(login);
						UserSettingsActivity.this.finish();

						// Here setAimation(2) follows finish(), unlike the setAimation(1) calls in
						// onClick, which follow startActivity alone.
						UserSettingsActivity.this.setAimation(2);
					}

					// Both failure paths only show a message through complain: the server's msg
					// text here, the connection_failed string below.
					public void onFailed(FailureResult errorResult) {
						UserSettingsActivity.this.complain(errorResult.msg);
					}

					public void onConnectionFaild() {
						UserSettingsActivity.this
								.complain(R.string.connection_failed);
					}
				});

	}

}
