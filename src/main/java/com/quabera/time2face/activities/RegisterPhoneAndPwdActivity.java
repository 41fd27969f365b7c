/*
 * Runs the first registration step, which takes a phone number and a password. It validates them,
 * posts them, and on a "200" code saves both to preferences and opens RegisterPersonalInfoActivity
 * with the password as an extra. Failures and connection errors close the waiting dialog and show
 * a message.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.WaitingDialog;

import frame.util.CheckUtil;

import java.util.HashMap;

/**
 * 手机号与密码
 */
public class RegisterPhoneAndPwdActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnNext;
	private EditText mEtPhone;
	private EditText mEtPassword;
	private WaitingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		initTitle(mShouldBackToHome,"注册");
		mBtnNext = (Button)findViewById(R.id.btn_next);
		mEtPhone = (EditText)findViewById(R.id.et_phone);
		mEtPassword = (EditText)findViewById(R.id.et_password);
		
		mBtnNext.setOnClickListener(this);
		// Prefills the phone field with the first element of the saved phone/SMS pair.
		mEtPhone.setText(SharedpreferenceUtil.getPhoneAndSms(mContext)[0]);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			finish();
			// Finishes with animation 2, while the forward step uses 1.
			setAimation(2);
			break;
		case R.id.btn_next:
			if(validateInput()){
				handleNextButtonClick();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_register_phone_and_pwd;
	}


	private boolean validatePhoneNumber() {
		if (CheckUtil.isTextViewEmpty(mEtPhone)) {
			complain(R.string.please_enter_phone_number);
		} else if (!CheckUtil.checkPhoneNumber(mEtPhone.getText().toString().trim())) {
			complain(R.string.phone_number_format_not_validate);
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Stops at the first failing rule, shows its message and returns false. Passwords are measured
	 * after trimming and must be 6 to 20 characters inclusive, so "abc12" (5) fails and a
	 * 20-character one passes.
	 */
	private boolean validateInput() {
		if (!validatePhoneNumber()) {
			return false;
		} else if (!CheckUtil.checkPhoneNumber(mEtPhone.getText().toString().trim())) {
			complain(R.string.phone_number_format_not_validate);
		} else if (CheckUtil.isTextViewEmpty(mEtPassword)) {
			complain(R.string.please_enter_password);
		}  else if (CheckUtil.checkHanzi(mEtPassword.getText().toString().trim())) {
			complain(R.string.password_cannot_be_chinese);
		} else if (mEtPassword.getText().toString().trim().length() < 6) {
			complain(R.string.password_cannot_be_less_than_six_letters);
		} else if (mEtPassword.getText().toString().trim().length() > 20) {
			complain(R.string.password_cannot_be_more_than_twenty_letters);
		} else {
			return true;
		}
		return false;
	}

	private void handleNextButtonClick() {
		mDialog = new WaitingDialog(this, R.style.waiting_dialog);
		mDialog.show();
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("username", mEtPhone.getText().toString().trim());
		hm.put("password", mEtPassword.getText().toString().trim());
		String url = "api/doreg2.php";
		HttpUtil u = new HttpUtil();
		u.post(this, url, hm, new HttpUtil.CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				// 注册手机号和验证码保存到本地共享
				SharedpreferenceUtil.savePhoneAndSms(mContext, mEtPhone.getText().toString().trim() ,null, null);
				mDialog.stopDialog();
				
				String value = result.getString("code");
				// The code is compared as a string. Any other code reaching onSuccess only closes
				// the dialog and shows nothing.
				if ("200".equals(value)) {
					SharedpreferenceUtil.saveUserName(mContext, mEtPhone.getText().toString().trim());
					SharedpreferenceUtil.savePassword(mContext, mEtPassword.getText().toString().trim());
					Intent intent = new Intent(RegisterPhoneAndPwdActivity.this, RegisterPersonalInfoActivity.class);
					Bundle bundle = new Bundle();
					// RegisterPersonalInfoActivity reads this extra in onCreate and hashes it
					// before its own upload.
					bundle.putString("password", mEtPassword.getText().toString().trim());
					intent.putExtras(bundle);
					startActivity(intent);
					setAimation(1);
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

}
