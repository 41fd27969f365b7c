/*
 * Lets the user change the account password. The finish button runs local checks on the two
 * fields. Only if they pass are both values trimmed, hashed with MD5 and posted to the user-info
 * edit endpoint. On success the new password is saved to preferences and the screen closes. A
 * server rejection or a connection failure only shows a message and leaves the screen open for
 * another try.
 */
package com.quabera.time2face.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import frame.util.CheckUtil;

import java.util.HashMap;

public class ChangePasswordActivity extends SettingsActivity {

    private EditText mEtOldPassword;
    private EditText mEtNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initTitle(mShouldBackToHome, getString(R.string.settings_change_password));
        mEtOldPassword = (EditText) findViewById(R.id.et_settings_old_password);
        mEtNewPassword = (EditText) findViewById(R.id.et_settings_new_password);
        findViewById(R.id.btn_settings_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_settings_finish:
            // When validateInput returns false it has already shown its own message, so nothing
            // more happens here.
            if(validateInput()) {
                handleChangePassword();
            }
            break;
        }
    }

    private void handleChangePassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both values are trimmed before hashing, the same trimming validateInput used for its
        // length checks, so the text that passed the checks is exactly what gets hashed.
        params.put("oldpassword", Md5Util.md5(mEtOldPassword.getText().toString().trim()));
        params.put("password", Md5Util.md5(mEtNewPassword.getText().toString().trim()));
        String url = "api/edituserinfo.php";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                // Stores the new password as trimmed text, read again from the field when the
                // answer arrives, rather than its MD5 digest.
                SharedpreferenceUtil.savePassword(mContext, mEtNewPassword.getText().toString().trim());
                complain(R.string.settings_change_password_success);
                finish();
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

    /**
     * Checks run in order and stop at the first failure, so only one message is shown. Emptiness
     * is checked first, then lengths on trimmed text. The old password needs at least 6 characters
     * and the new one 6 to 20. For example, old "12345" with new "abcdef" fails the third check,
     * and a new password of 21 characters fails the last.
     */
    private boolean validateInput() {
        boolean flag = false;
        if (CheckUtil.isTextViewEmpty(mEtOldPassword)) {
            complain(R.string.please_enter_password);
        } else if (CheckUtil.isTextViewEmpty(mEtNewPassword)) {
            complain(R.string.please_enter_password);
        } else if (mEtOldPassword.getText().toString().trim().length() < 6) {
            complain(R.string.password_cannot_be_less_than_six_letters);
        } else if (mEtNewPassword.getText().toString().trim().length() < 6) {
            complain(R.string.password_cannot_be_less_than_six_letters);
        } else if (mEtNewPassword.getText().toString().trim().length() > 20) {
            complain(R.string.password_cannot_be_more_than_twenty_letters);
        } else {
            flag = true;
        }
        return flag;
    }

}
