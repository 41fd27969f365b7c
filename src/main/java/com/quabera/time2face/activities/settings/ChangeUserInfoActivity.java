/*
 * Shows and edits the signed-in user's nickname and astro value. On creation it fetches the user
 * record by the stored user id and fills the two widgets. The astro button opens
 * RegisterRingActivity, which answers through a static listener slot that this activity fills in
 * onCreate and clears in onDestroy. The finish button posts whichever fields are non-empty to the
 * user-info edit endpoint and closes the screen on success.
 */
package com.quabera.time2face.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.RegisterRingActivity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class ChangeUserInfoActivity extends SettingsActivity implements RegisterRingActivity.SearchResultListener {

    private EditText mEtNickName;
    private Button mBtnAstro;
    private String mUserId;
    /**
     * Holds the record from the last getuserinfo answer. It is null until that answer arrives, and
     * updateUI does nothing while it is null.
     */
    private ContactUser mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        initTitle(mShouldBackToHome, getString(R.string.settings_user_info));
        mUserId = SharedpreferenceUtil.getMyUserId(mContext);
        mEtNickName = (EditText) findViewById(R.id.et_settings_nick_name);
        mBtnAstro = (Button) findViewById(R.id.btn_settings_astro);
        mEtNickName.setOnClickListener(this);
        mBtnAstro.setOnClickListener(this);
        findViewById(R.id.btn_settings_finish).setOnClickListener(this);
        // Registers this instance as the receiver for the next pick made in RegisterRingActivity.
        // The slot is static, so the most recently created instance wins.
        RegisterRingActivity.searchResultListener = this;
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_settings_finish:
            saveUserInfo();
            break;
        case R.id.btn_settings_astro:
            // Only opens the picker. The chosen name comes back through getResult, not through an
            // activity result.
            Intent intent = new Intent(mContext, RegisterRingActivity.class);
            startActivity(intent);
            break;
        }
    }

    private void getUserInfo(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", mUserId);
        String url = "api/getuserinfo.php";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {
            
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    // Only the first element of the "val" array is used. If the array is missing,
                    // the fields keep their layout values and no message is shown.
                    JSONArray jsonArray = result.getJSONArray("val");
                    if(jsonArray != null){
                        Log.d(TAG, "Get user info!");
                        mUser = JSON.parseArray(jsonArray.toJSONString(), ContactUser.class).get(0);
                        updateUI();
                    }
                } else {
                    Log.e(TAG, "User is null!");
                }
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

    private void saveUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Empty fields are left out of the request rather than sent blank, so when both are empty
        // the post carries no parameters.
        if(!TextUtils.isEmpty(mEtNickName.getText().toString())){
            params.put("nickname", mEtNickName.getText().toString());
        }
        // The button text is sent as shown, so after a pick it includes the 座 suffix added by
        // getResult.
        if(!TextUtils.isEmpty(mBtnAstro.getText())){
            params.put("astro", mBtnAstro.getText().toString());
        }
        String url = "api/edituserinfo.php";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {
            
            @Override
            public void onSuccess(JSONObject result) {
                complain(R.string.settings_save_user_info_success);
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

    private void updateUI() {
        if(mUser != null){
            mEtNickName.setText(mUser.getNickname());
            mBtnAstro.setText(mUser.getAstro());
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static slot only if it still points here, so a newer instance that has
        // registered since keeps its registration.
        if (RegisterRingActivity.searchResultListener == this) {
            RegisterRingActivity.searchResultListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void getResult(String name) {
        mBtnAstro.setText(name + "座");
    }

}
