/*
 * Base class for the settings screens. It holds one static settings copy shared by every subclass,
 * fetches that copy from the settings endpoint and posts single-key changes back. A subclass calls
 * getUserSettingsIfNone during creation and overrides onGetUserSettings, which runs after each
 * successful fetch replaces the copy.
 */
package com.quabera.time2face.activities.settings;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.UserSettings;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public abstract class SettingsActivity extends BaseActivity {

    /**
     * Static, so it outlives any single screen and is fetched only while it is null. Subclasses
     * read and set it directly.
     */
    protected static UserSettings sSettings;

    protected void getUserSettings() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = "api/getsetting.php";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {
            
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    JSONArray jsonArray = result.getJSONArray("val");
                    if(jsonArray != null){
                        Log.d(TAG, "Get user settings!");
                        // Keeps only the first element of "val", replacing the placeholder, then
                        // calls the subclass hook to repaint. A null result or a missing array
                        // leaves the old copy in place.
                        sSettings = JSON.parseArray(jsonArray.toJSONString(), UserSettings.class).get(0);
                        onGetUserSettings();
                    }
                } else {
                    Log.e(TAG, "User settings is null!");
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

    protected void saveUserSettings(String key, String value) {
        // Each call sends one key and value, so several changes mean several separate posts, each
        // reporting its own message.
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put(key, value);
        String url = "api/editsetting.php";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                complain(R.string.settings_update);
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
     * Empty by default. Subclasses that paint from sSettings override it.
     */
    protected void onGetUserSettings(){}

    /** When no settings have come yet (the hub's request is still out), empty ones until getUserSettings answers. */
    protected void getUserSettingsIfNone() {
        if (sSettings == null) {
            // A blank object is set before the request so callers can read sSettings immediately.
            // A second call made while the fetch is still out finds it non-null and does not fetch
            // again.
            sSettings = new UserSettings();
            getUserSettings();
        }
    }

}
