/*
 * A startup screen that saves the app version, starts location and push services, and asks the
 * server whether this build is current before routing the user. checkVersion sends the device id
 * and channel. Any result other than failure code 595 goes straight to hanldeLogin, while 595
 * shows an upgrade dialog whose two buttons both continue into hanldeLogin. hanldeLogin waits one
 * second, saves the PHPSESSID cookie, then opens HomeActivity or LoginActivity, or first
 * re-authenticates through login when the saved session is flagged invalid.
 */
package com.quabera.time2face.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.android.pushservice.PushManager;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.SuccessResult;
import com.quabera.time2face.entity.User;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.AppUtils;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.MyPreference;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class SplashActivity extends BaseActivity {

	private User user;
	private AlertDialog mAlertDialog;
	private BDLocationUtils mLocationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mLocationUtil = new BDLocationUtils(mContext);
		// Location starts early so coordinates can be ready when login reads them; onStop stops
		// it.
		mLocationUtil.start();
		user = ModelContext.getInstance().getUser(mContext);
		// Push: 以apikey的方式登录，一般放在主Activity的onCreate中。
		// 这里把apikey存放于manifest文件中。
		PushManager.startWork(getApplicationContext(),
				0,
				AppUtils.getMetaValue(getApplicationContext(), "api_key"));

		try {
			// ---get the package info---
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// The version name is saved for later use; a lookup failure is only logged.
			SharedpreferenceUtil.setAppVersion(mContext, pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Cannot get package info", e);
		}

		// Routing happens only inside the callbacks of this request, so the splash stays up until
		// the server answers or the connection fails.
		checkVersion();

	}

	private void hanldeLogin() {
		// The one-second delay runs on the main thread and keeps the splash visible after the
		// version check answers.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				List<Cookie> cookies = ModelContext.getInstance().getCookies();

				// Only the first PHPSESSID cookie is saved; with no cookies, the stored session
				// stays as it was.
				if (cookies != null && !cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {

						if ("PHPSESSID".equals(cookies.get(i).getName())) {
							SharedpreferenceUtil.setSession(mContext, cookies
									.get(i).getValue());
							break;
						}
					}
				}

				if (isAuthorized()) {

					// 判断session是否失效 

						if (MyPreference.getBoolean(mContext, "sessioninvalid")) {
							// When the "sessioninvalid" flag is set, the app logs in again with
							// the saved name and password instead of going straight home.
							login(SharedpreferenceUtil.getUserName(mContext),
									SharedpreferenceUtil.getPassword(mContext));
						} else {

							Intent intent = new Intent(mContext,
									HomeActivity.class);
							startActivity(intent);
							SplashActivity.this.finish();
							setAimation(1);
						}

				} else {// 未登录

					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
					SplashActivity.this.finish();
					setAimation(1);
				}
			}
		}, 1000);

	}

	/**
	 * Both the auto-login flag and a non-empty saved user id are required.
	 */
	private boolean isAuthorized() {
		return SharedpreferenceUtil.isAutoLogin(mContext)
				&& !TextUtils.isEmpty(SharedpreferenceUtil
						.getMyUserId(mContext));
	}

	@Override
	protected void onStart() {
		// Push is told the activity has started before the superclass runs.
		PushManager.activityStarted(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		mLocationUtil.stop();
		super.onStop();
	}

	private void login(String userName, String password) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The push client id comes from the default preferences under "user_id", or "" if it is
		// absent.
		String clientId = preference.getString("user_id", "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		// The server receives the MD5 hash of the saved password, not the password itself.
		params.put("password", Md5Util.md5(password));
		params.put("latitude",
				String.valueOf(BDLocationUtils.getLatitude()));
		params.put("longitude",
				String.valueOf(BDLocationUtils.getLongitude()));
		params.put("deviceid", clientId);

		String url = "api/dologin.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(SplashActivity.this, url, params,
				new HttpUtil.CallbackListener() {
					public void onSuccess(JSONObject result) {

						SuccessResult<ContactUser> parseObject = JSON
								.parseObject(
										JSON.toJSONString(result),
										new TypeReference<SuccessResult<ContactUser>>() {
										});
						// The first element of val is taken as the user, so val must not be empty.
						// The user is then stored in Global, Commants and ModelContext.
						Global.user = parseObject.val.get(0);
						Commants.userid = Global.user.getUserid();
						ModelContext.getInstance().setUser(mContext, parseObject.val.get(0));

						SharedpreferenceUtil.saveMyUserId(mContext,
								Global.user.getUserid());

						// A set "sessioninvalid" flag is cleared here; HomeActivity opens either
						// way.
						if (MyPreference.getBoolean(mContext, "sessioninvalid")) {
							MyPreference.putBoolean(mContext, "sessioninvalid",
									false);
							// 跳转到主页
							Intent intent = new Intent(getApplicationContext(),
									HomeActivity.class);
							startActivity(intent);
							SplashActivity.this.finish();
						}

						else {

							// 跳转到主页
							Intent intent = new Intent(getApplicationContext(),
									HomeActivity.class);
							startActivity(intent);
							SplashActivity.this.finish();

						}
					}

					public void onFailed(FailureResult result) {
						// After the server's message is shown, the app opens the login screen and
						// clears the flag, so the next launch does not retry automatic login.
						complain(result.msg);
						// 验证失败,跳转至登录界面
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
						// 将session失败状态变为false
						MyPreference.putBoolean(mContext, "sessioninvalid",
								false);
					}

					public void onConnectionFaild() {
						// A network failure is handled like a rejected login.
						complain(R.string.connection_failed);
						// 验证失败,跳转至登录界面
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
						// 将session失败状态变为false
						MyPreference.putBoolean(mContext, "sessioninvalid",
								false);
					}
				});
	}

	private void checkVersion()
	{
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
		        Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null on devices without
		// telephony.
		String phoneid = tm.getDeviceId();
		Log.i(TAG, "设备ID: " + phoneid);
		
		// The channel is read from manifest meta-data.
		String channel = AppUtils.getMetaValue(getApplicationContext(), "UMENG_CHANNEL");
		Log.i(TAG, "渠道: " + channel);		
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel", channel);
		params.put("phoneid", phoneid);
		
		String url = "api/checkversion.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(SplashActivity.this, url, params,	new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				Log.d(TAG,"Check Version success");
				hanldeLogin();
			}

			@Override
			public void onFailed(FailureResult result) {
				// Only code 595 pauses routing for the upgrade dialog; every other failure code
				// continues as if the check had passed.
				Log.d(TAG,"Check Version failed");
				// 595: 不是最新版本
				if(595 == result.code)
				{

					handleShowAlert(result.msg);
				}
				else
				{
					hanldeLogin();
				}
				
			}

			@Override
			public void onConnectionFaild() {
				
				// A failed connection does not block startup.
				hanldeLogin();
			}
		}
				
				);
	}
	private void handleShowAlert(String msg)
	{
		// The dialog is created once and then reused; its message and buttons are set again on
		// each call.
		if (mAlertDialog == null) {
		mAlertDialog = new AlertDialog.Builder(mContext).create();
		}
		mAlertDialog.setMessage(msg);
		mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "升级",
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 升级
						String url = "https://www.app-download.example/download/app.apk"; // web address
						// The download link opens in whatever app handles ACTION_VIEW, and routing
						// continues behind it.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
						hanldeLogin();						
					}
				});
		mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "以后再说",
				new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 以后再说
						hanldeLogin();
					}
				});
		mAlertDialog.show();
	}
}
