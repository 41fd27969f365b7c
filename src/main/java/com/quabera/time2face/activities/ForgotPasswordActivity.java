/*
 * Resets a forgotten password through three server calls. The send-code button validates the phone
 * number, starts a 60 s countdown that keeps the button disabled, and posts to findpassword1; any
 * failure cancels the countdown. The finish button validates every field, shows a waiting dialog
 * and posts phone and code to findpassword2. A "200" code chains to handleResetPassword, which
 * posts the MD5 of the new password to findpassword3. On success, a dialog leads back to
 * LoginActivity. While the screen is started, an SMS receiver fills the code field from matching
 * incoming messages, and editing the phone number resets the countdown.
 */
package com.quabera.time2face.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.WaitingDialog;

import frame.util.CheckUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: ForgotPasswordActivity 
 * @Description: 找回密码
 *
 */
public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mEtPhone;
	private EditText mEtVerificationCode;
	private EditText mEtPassword;
	private View mViewBack;
	private Button mBtnSendVerificationCode;
	private Button mBtnFinish;

	/**
	 * 重新发送验证码间隔，以毫秒为单位 1000 毫秒 * 60 = 60 秒
	 */
	private static final int VERIFICATION_CODE_SEND_INTERVAL = 1000 * 60;
	/**
	 * 短信接收广播的 action
	 */
	private static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected int getContentViewID() {
		// initViews runs right after super.onCreate, so the views it looks up must already exist
		// by then.
		return R.layout.findpwd_one;
	}

	/**
	 * Method: initViews
	 * 
	 * @功能描述：初始化视图并注册点击事件监听器
	 */
	private void initViews() {
		mViewBack = findViewById(R.id.view_back);
		mBtnFinish = (Button) findViewById(R.id.btn_finish);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtVerificationCode = (EditText) findViewById(R.id.et_verification_code);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mBtnSendVerificationCode = (Button) findViewById(R.id.btn_send_verification_code);

		mViewBack.setOnClickListener(this);
		mBtnFinish.setOnClickListener(this);
		mBtnSendVerificationCode.setOnClickListener(this);
		// Any edit to the phone number resets the send button through mPhoneWatcher.
		mEtPhone.addTextChangedListener(mPhoneWatcher);
	}

	/**
	 * <p>
	 * Title: onClick
	 * </p>
	 * <p>
	 * Description: 点击事件处理
	 * </p>
	 * 
	 * @param v
	 *            被点击到的视图
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一步
		case R.id.view_back:
			// Back starts LoginActivity, finishes this screen, then applies the lefttomiddle and
			// middletoright transition.
			Intent shouye = new Intent(this, LoginActivity.class);
			startActivity(shouye);
			finish();
			overridePendingTransition(R.anim.lefttomiddle,
					R.anim.middletoright);
			break;

		// 点击发送验证码按钮
		case R.id.btn_send_verification_code:
			// Only a number that passes both the empty check and CheckUtil.checkPhoneNumber starts
			// the countdown and the request.
			if (validatePhoneNumber()) {
				handleSendVerificationCode();
			}
			break;

		// 点击完成按钮
		case R.id.btn_finish:
			if (validateInput()) {
				handleFinish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Method: validatePhoneNumber
	 * 
	 * @功能描述：验证手机号码输入框
	 * @return 是否验证成功，true - 手机号码有效，false - 手机号码无效
	 */
	private boolean validatePhoneNumber() {
		boolean isValidate = false;
		// The empty check runs first so the format check never sees a blank string; each failure
		// shows its own message and leaves the result false.
		if (CheckUtil.isTextViewEmpty(mEtPhone)) {
			complain(R.string.please_enter_phone_number);
		} else {
			String phoneNumber = mEtPhone.getText().toString().trim();
			if (!CheckUtil.checkPhoneNumber(phoneNumber)) {
				// 不符合手机号码格式
				complain(R.string.phone_number_format_not_validate);
			} else {
				isValidate = true;
			}
		}
		return isValidate;
	}

	/**
	 * 自定义倒计时类
	 */
	private CountDownTimer mDownTimer = new CountDownTimer(
			VERIFICATION_CODE_SEND_INTERVAL, 1000) {
		/**
		 * @Description 倒计时过程中调用
		 * @param millisUntilFinished
		 *            每隔 countDownInterval 毫秒会回调一次onTick()
		 */
		public void onTick(long millisUntilFinished) {
			// The string resource is a format filled with the whole seconds left; integer division
			// truncates, e.g. 45300 ms left shows 45.
			String text = getString(R.string.sending_verification_code);
			text = String.format(text, millisUntilFinished / 1000);
			mBtnSendVerificationCode.setText(text);
			// The button stays disabled until onFinish, a send failure, or an edit to the phone
			// number enables it again.
			mBtnSendVerificationCode.setEnabled(false);
		}

		/**
		 * @Description 倒计时完成时被调用
		 */
		public void onFinish() {
			mBtnSendVerificationCode.setText(R.string.resend_verification_code);
			mBtnSendVerificationCode.setEnabled(true);
		}
	};

	/**
	 * Method: handleSendVerificationCode
	 * 
	 * @功能描述：处理发送验证码
	 */
	private void handleSendVerificationCode() {
		// 开始倒计时
		mDownTimer.start();

		// The countdown was started before this request so the button locks at once, and each
		// failure callback below undoes it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", mEtPhone.getText().toString().trim());
		// 请求服务端接口
		String url = "api/findpassword1.php";

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {

				complain(R.string.send_verification_code_success);

			}

			@Override
			public void onFailed(FailureResult result) {
				// A server-side failure cancels the countdown and restores the original send
				// label, letting the user retry immediately.
				ToastUtil.showShort(mContext, result.msg);
				// 停止倒计时
				mDownTimer.cancel();
				mBtnSendVerificationCode.setText(R.string.send_verification_code);
				mBtnSendVerificationCode.setEnabled(true);
			}

			@Override
			public void onConnectionFaild() {

				complain(R.string.connection_failed);
				// 停止倒计时
				mDownTimer.cancel();
				mBtnSendVerificationCode.setText(R.string.send_verification_code);
				mBtnSendVerificationCode.setEnabled(true);

			}
		});

	}

	/**
	 * Method: validateInput
	 * 
	 * @功能描述：验证数据的有效性
	 * @return 是否验证成功，true - 数据有效，false - 数据无效
	 */
	private boolean validateInput() {
		boolean isValidate = false;
		// Checks run in the order phone, code, password; the first failure shows its message and
		// skips the rest.
		if (validatePhoneNumber()) {
			if (CheckUtil.isTextViewEmpty(mEtVerificationCode)) {
				complain(R.string.please_enter_verification_code);
			} else if (CheckUtil.isTextViewEmpty(mEtPassword)) {
				complain(R.string.please_enter_password);
			} else if (CheckUtil.checkHanzi(mEtPassword.getText().toString()
					.trim())) {
				complain(R.string.password_cannot_be_chinese);
			} else if (mEtPassword.getText().toString().trim().length() < 6) {
				complain(R.string.password_cannot_be_less_than_six_letters);
			} else if (mEtPassword.getText().toString().trim().length() > 20) {
				complain(R.string.password_cannot_be_more_than_twenty_letters);
			} else {
				// Reached only for a trimmed password of 6 to 20 characters inclusive for which
				// checkHanzi returns false; e.g. 5 characters fails the first length check and 21
				// fails the second.
				isValidate = true;
			}
		}
		return isValidate;
	}

	private WaitingDialog mDialog;

	/**
	 * Method: handleFinish
	 * 
	 * @功能描述：校验验证码，通过后重置密码
	 */
	private void handleFinish() {
		// The dialog is kept in a field because on the success path it is closed later, by the
		// callbacks of handleResetPassword.
		mDialog = new WaitingDialog(mContext, R.style.waiting_dialog);
		mDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", mEtPhone.getText().toString().trim());
		params.put("checkcode", mEtVerificationCode.getText().toString().trim());
		// 请求服务端接口
		String url = "api/findpassword2.php";

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// Only a "200" code in the response moves on to the reset step.
				String value = result.getString("code");
				if ("200".equals(value)) {
					handleResetPassword();
				}

			}

			@Override
			public void onFailed(FailureResult result) {
				mDialog.stopDialog();
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				mDialog.stopDialog();

				complain(R.string.connection_failed);

			}
		});

	}

	/**
	 * 
	 * @Description: 提交新密码，成功后提示并返回登录界面
	 */
	private void handleResetPassword() {

		// This request carries only the MD5 digest of the trimmed new password.
		HashMap<String, String> params = new HashMap<String, String>();
		// 密码加密
		params.put("password", Md5Util.md5(mEtPassword.getText().toString()
				.trim()));
		// 请求服务端接口
		String url = "api/findpassword3.php";

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				mDialog.stopDialog();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ForgotPasswordActivity.this);

				View inflate = View.inflate(ForgotPasswordActivity.this,
						R.layout.findpwd_three_dialog, null);
				Button findpwdthree_dialog_linearbuttonid=(Button) inflate.findViewById(R.id.findpwdthree_dialog_linearbuttonid);
				final AlertDialog dialog = builder.create();
				// Zero padding lets the inflated layout fill the dialog without the default
				// insets.
				dialog.setView(inflate, 0, 0, 0, 0);
				dialog.show();
				findpwdthree_dialog_linearbuttonid.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2Login = new Intent(
								ForgotPasswordActivity.this, LoginActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
						// LoginActivity instance, and finish() then closes this screen.
						intent2Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent2Login);
						dialog.dismiss();
						finish();
					}
				});
			}

			@Override
			public void onFailed(FailureResult result) {
				mDialog.stopDialog();
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				mDialog.stopDialog();
				complain(R.string.connection_failed);

			}
		});

	}

	/**
	 * 手机号输入框监听器，当输入框内容变化时恢复初始状态
	 */
	private TextWatcher mPhoneWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Any change to the phone text cancels the countdown and restores the send button, so a
		// code can be requested for the new number straight away.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 取消之前开始倒计时
			mDownTimer.cancel();
			// 更改发送短信按钮状态
			mBtnSendVerificationCode
					.setText(R.string.send_verification_code);
			// 设置可以发送短信
			mBtnSendVerificationCode.setEnabled(true);
		}
	};

	 /**
	  * 短信接收广播接收器 
	  */
	 private BroadcastReceiver mSMSReceiver = new BroadcastReceiver() {
	
	 // Each PDU is parsed separately and smsCode is reset for each one, so a later PDU holding a
	 // code overwrites the field set from an earlier one.
	 public void onReceive(Context context, Intent intent) {
	 // 如果是收到短信
	 if (intent.getAction().equals(SMS_ACTION)) {
	 Bundle bundle = intent.getExtras();
	 Object[] pdus = (Object[]) bundle.get("pdus");
	 for (Object pdu : pdus) {
	 SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
	 // 短信正文
	 String content = smsMessage.getDisplayMessageBody();
	 String smsCode = null;
	 // 判断是否为匹配后的短信
	 if (content != null && content.contains("面聊time2face")) {
	 // 将短信正文中，所有的 4 位连续的数字取出来，保留最后一个
	 Pattern pattern = Pattern.compile("[0-9]{4}");
	 // Only messages containing the marker text are scanned; find() walks non-overlapping 4-digit
	 // runs and keeps the last, e.g. "code 1234, ref 5678" yields 5678 and "123456" yields 1234.
	 Matcher matcher = pattern.matcher(content);
	 while (matcher.find()) {
	 smsCode = matcher.group();
	 }
	 }
	 // Without a match smsCode stays null and the field is left untouched.
	 if(!TextUtils.isEmpty(smsCode)){
	 mEtVerificationCode.setText(smsCode);
	 }
	 }
	 }
	 }
	 };
	
	 /*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onStart()
	 */
	 @Override
	 protected void onStart() {
	 // 设置短信接收广播接收器
	 IntentFilter intentFilter = new IntentFilter(SMS_ACTION);
	 // Maximum priority asks the system to deliver the ordered SMS broadcast to this receiver
	 // ahead of lower-priority receivers.
	 intentFilter.setPriority(Integer.MAX_VALUE);
	 registerReceiver(mSMSReceiver, intentFilter);
	 super.onStart();
	 }
	
	 /*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	 @Override
	 protected void onDestroy() {
	 // 取消短信广播接收器
	 unregisterReceiver(mSMSReceiver);
	 // Cancelling the timer stops later onTick or onFinish callbacks from touching the button
	 // after the screen is destroyed.
	 mDownTimer.cancel();
	 super.onDestroy();
	 }
}
