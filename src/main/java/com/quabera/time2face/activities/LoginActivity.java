/*
 * Login screen. The base class inflates the layout and runs initView before the rest of onCreate,
 * which starts location updates, clears the in-memory user when opened after logout, and prefills
 * the last saved user name. The login button validates both fields, then posts the user name, the
 * password's MD5, the current coordinates and a stored device id while a waiting dialog shows. On
 * success the first user in the reply becomes the current user in every holder, credentials and
 * the auto-login choice are saved, and HomeActivity replaces this screen.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.SuccessResult;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.MyPreference;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.WaitingDialog;

import frame.util.CheckUtil;

import java.util.HashMap;

/**
 * 登录：用户名（手机号）与密码，可选自动登录；进入注册与找回密码
 */
public class LoginActivity extends BaseActivity {

	/** 从设置界面注销后进入 */
	public static final String EXTRA_IS_LOGOUT = "isLogout";

	private EditText mEtUserName;
	private EditText mEtPassword;
	private TextView mTvAutoLogin;
	/**
	 * On by default and toggled by tapping its label; the choice is saved only after a successful
	 * login.
	 */
	private boolean mIsAutoLogin = true;
	private WaitingDialog mDialog;
	private BDLocationUtils mLocationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationUtil = new BDLocationUtils(mContext);
		// Location updates run while the screen is visible: started here and in onRestart, stopped
		// in onStop.
		mLocationUtil.start();

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getBoolean(EXTRA_IS_LOGOUT, false)) {
			// 注销后清掉内存中的用户
			Global.user = null;
			Commants.userid = "";
		}

		String userName = SharedpreferenceUtil.getUserName(mContext);
		if (!TextUtils.isEmpty(userName)) {
			// mEtUserName is already bound because super.onCreate ran initView.
			mEtUserName.setText(userName);
			mEtUserName.setSelection(userName.length());
		}
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		mEtUserName = (EditText) findViewById(R.id.username_et2);
		mEtPassword = (EditText) findViewById(R.id.pwd_et2);
		mTvAutoLogin = (TextView) findViewById(R.id.tv_is_auto_login);
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		Button btnForgot = (Button) findViewById(R.id.btn_forgot_password);
		Button btnRegister = (Button) findViewById(R.id.btn_register);

		btnLogin.setOnClickListener(this);
		btnForgot.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		mTvAutoLogin.setOnClickListener(this);
		// Draws the checkbox for the initial true state.
		refreshAutoLogin();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationUtil.start();
	}

	@Override
	protected void onStop() {
		mLocationUtil.stop();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (validateInput()) {
				// Both fields are trimmed before sending, so leading or trailing spaces in the
				// password are dropped.
				login(mEtUserName.getText().toString().trim(), mEtPassword
						.getText().toString().trim());
			}
			break;
		case R.id.btn_forgot_password:
			startActivity(new Intent(mContext, ForgotPasswordActivity.class));
			setAimation(1);
			break;
		case R.id.btn_register:
			startActivity(new Intent(mContext, RegisterPhoneAndPwdActivity.class));
			setAimation(1);
			break;
		case R.id.tv_is_auto_login:
			mIsAutoLogin = !mIsAutoLogin;
			refreshAutoLogin();
			break;
		default:
			break;
		}
	}

	private void refreshAutoLogin() {
		mTvAutoLogin.setCompoundDrawablesWithIntrinsicBounds(
				mIsAutoLogin ? R.drawable.ic_checkbox_checked
						: R.drawable.ic_checkbox_unchecked, 0, 0, 0);
	}

	private boolean validateInput() {
		// The user name is checked first, so with both fields empty only the phone-number prompt
		// shows.
		if (CheckUtil.isTextViewEmpty(mEtUserName)) {
			complain(R.string.please_enter_phone_number);
		} else if (CheckUtil.isTextViewEmpty(mEtPassword)) {
			complain(R.string.please_enter_password);
		} else {
			return true;
		}
		return false;
	}

	/** 与 SplashActivity 的自动登录相同的请求 */
	private void login(final String userName, final String password) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// The preference key user_id holds the value sent as deviceid; an empty string is sent
		// when none is stored.
		String clientId = preference.getString("user_id", "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		// Only the MD5 hash is sent; the unhashed password is what gets passed to savePassword
		// after success.
		params.put("password", Md5Util.md5(password));
		params.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
		params.put("longitude", String.valueOf(BDLocationUtils.getLongitude()));
		params.put("deviceid", clientId);

		// A new dialog is made per attempt, and every callback path stops it before reacting.
		mDialog = new WaitingDialog(mContext, R.style.waiting_dialog);
		mDialog.show();

		String url = "api/dologin.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(LoginActivity.this, url, params,
				new HttpUtil.CallbackListener() {
					public void onSuccess(JSONObject result) {
						mDialog.stopDialog();
						SuccessResult<ContactUser> parseObject = JSON
								.parseObject(
										JSON.toJSONString(result),
										new TypeReference<SuccessResult<ContactUser>>() {
										});
						// The reply is turned back into JSON text and parsed as
						// SuccessResult<ContactUser>, and its first val entry becomes the user.
						Global.user = parseObject.val.get(0);
						Commants.userid = Global.user.getUserid();
						ModelContext.getInstance().setUser(mContext, Global.user);

						SharedpreferenceUtil.saveMyUserId(mContext, Global.user.getUserid());
						SharedpreferenceUtil.saveUserName(mContext, userName);
						SharedpreferenceUtil.savePassword(mContext, password);
						SharedpreferenceUtil.setAutoLogin(mContext, mIsAutoLogin);
						// Clears the sessioninvalid flag for the new login.
						MyPreference.putBoolean(mContext, "sessioninvalid", false);

						// 跳转到主页
						Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
						startActivity(intent);
						// Finishing takes login off the back stack, so back from HomeActivity does
						// not return here.
						LoginActivity.this.finish();
						setAimation(1);
					}

					public void onFailed(FailureResult result) {
						mDialog.stopDialog();
						complain(result.msg);
					}

					public void onConnectionFaild() {
						mDialog.stopDialog();
						complain(R.string.connection_failed);
					}
				});
	}
}
