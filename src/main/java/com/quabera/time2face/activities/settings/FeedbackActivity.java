/*
 * Collects free-text feedback and posts it to the feedback endpoint when the finish button is
 * pressed. It closes the screen on success and shows a message on failure.
 */
package com.quabera.time2face.activities.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class FeedbackActivity extends SettingsActivity {

    private EditText mEtFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mEtFeedback = (EditText) findViewById(R.id.et_settings_feedback);
        initTitle(mShouldBackToHome, getString(R.string.settings_feedback));
        findViewById(R.id.btn_settings_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.btn_settings_finish:
            // Only a zero-length field is skipped, and it is skipped silently with no message.
            // Text made only of spaces still counts as non-empty and is sent.
            if(!TextUtils.isEmpty(mEtFeedback.getText())){
                sendFeedback();
            }
            break;
        }
    }

    private void sendFeedback(){
        HashMap<String, String> params = new HashMap<String, String>();
        // The text is sent untrimmed, exactly as typed.
        params.put("content", mEtFeedback.getText().toString());
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, "api/addfeedback.php", params, new HttpUtil.CallbackListener() {
            
            @Override
            public void onSuccess(JSONObject result) {
                complain(R.string.settings_send_feed_back_success);
                // The screen closes only after the server accepts. On failure or a lost connection
                // the typed text stays for another attempt.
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

}
