/*
 * Shows three on/off settings, sent under the keys autoban, 24ban and autocontact, as pairs of
 * buttons: the left button means "1" and the right means "0". Each click repaints its pair, posts
 * the single changed key to the settings endpoint and updates the shared settings copy held in
 * SettingsActivity. On creation the views are found, settings are fetched if none are held yet,
 * and the pairs are painted from whatever is held. When fetched settings arrive, onGetUserSettings
 * repaints the pairs.
 */
package com.quabera.time2face.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabera.time2face.R;

public class DateSettingsActivity extends SettingsActivity {

    private TextView mTvBanAfterKick; // 见面后拉黑
    private TextView mTvNotBanAfterKick;// 见面后不拉黑
    private TextView mTvBanAfter24Hours; // 24小时后进入黑名单
    private TextView mTvNotBanAfter24Hours;// 24小时后不加入黑名单
    private TextView mTvFollowAfterAccept;// 同意后成为好友
    private TextView mTvNotFollowAfterAccept;// 同意后不加为好友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_settings);

        // findv must run first so refreshViews has views to paint. getUserSettingsIfNone must run
        // before refreshViews so that sSettings is not null when it is read.
        findv();
        getUserSettingsIfNone();
        refreshViews();
    }

    private void findv() {
        mTvBanAfterKick = (TextView) this.findViewById(R.id.tv_settings_ban_after_kick);
        mTvNotBanAfterKick = (TextView) this.findViewById(R.id.tv_settings_not_ban_after_kick);
        mTvBanAfter24Hours = (TextView) this.findViewById(R.id.tv_settings_ban_after_24_hours);
        mTvNotBanAfter24Hours = (TextView) this.findViewById(R.id.tv_settings_not_ban_after_24_hours);
        mTvFollowAfterAccept = (TextView) this.findViewById(R.id.tv_settings_follow_after_accept_date);
        mTvNotFollowAfterAccept = (TextView) this.findViewById(R.id.tv_settings_not_follow_after_accept_date);
        this.initTitle(mShouldBackToHome, getString(R.string.settings_date_settings));

        mTvBanAfterKick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorLeftYellow(mTvBanAfterKick, mTvNotBanAfterKick);
                // The highlight and the shared copy change right away, without waiting for the
                // server's answer. saveUserSettings only reports the outcome with a message.
                saveUserSettings("autoban", "1");
                // DateSettingsActivity.sSettings is the static field inherited from
                // SettingsActivity, so MessageSettingsActivity reads and writes the same object.
                DateSettingsActivity.sSettings.setAutoban("1");
            }
        });
        mTvNotBanAfterKick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorrightYellow(mTvBanAfterKick, mTvNotBanAfterKick);
                saveUserSettings("autoban", "0");
                DateSettingsActivity.sSettings.setAutoban("0");
            }
        });
        mTvBanAfter24Hours.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorLeftYellow(mTvBanAfter24Hours, mTvNotBanAfter24Hours);
                // The server key is "24ban" while the local setter is setBanAfter24Hour. Both must
                // change together for the shared copy and the server to stay in step.
                saveUserSettings("24ban", "1");
                DateSettingsActivity.sSettings.setBanAfter24Hour("1");
            }
        });
        mTvNotBanAfter24Hours.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorrightYellow(mTvBanAfter24Hours, mTvNotBanAfter24Hours);
                saveUserSettings("24ban", "0");
                DateSettingsActivity.sSettings.setBanAfter24Hour("0");
            }
        });
        mTvFollowAfterAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorLeftYellow(mTvFollowAfterAccept, mTvNotFollowAfterAccept);
                // 同意后成为好友
                saveUserSettings("autocontact", "1");
                DateSettingsActivity.sSettings.setAutocontact("1");
            }
        });
        mTvNotFollowAfterAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorrightYellow(mTvFollowAfterAccept, mTvNotFollowAfterAccept);
                saveUserSettings("autocontact", "0");
                DateSettingsActivity.sSettings.setAutocontact("0");
            }
        });
    }

    /**
     * Marks tv1 as the chosen side with the normal background and dims tv2 with the disabled one.
     * changeColorrightYellow is its mirror image.
     */
    private void changeColorLeftYellow(TextView tv1, TextView tv2) {
        tv1.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
        tv2.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
    }

    private void changeColorrightYellow(TextView tv1, TextView tv2) {
        tv1.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
        tv2.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
    }

    /**
     * Repaints every pair from sSettings. Only the exact string "1" selects the left button, so
     * "0", null or any other value selects the right one.
     */
    private void refreshViews() {
        boolean isBanAfterKick = "1".equals(sSettings.getAutoban());
        boolean isBanAfter24 = "1".equals(sSettings.getBanAfter24Hour());
        boolean isFollowAfterAccept = "1".equals(sSettings.getAutocontact());
        if (isBanAfterKick) {
            changeColorLeftYellow(mTvBanAfterKick, mTvNotBanAfterKick);
        } else {
            changeColorrightYellow(mTvBanAfterKick, mTvNotBanAfterKick);
        }
        if (isBanAfter24) {
            changeColorLeftYellow(mTvBanAfter24Hours, mTvNotBanAfter24Hours);
        } else {
            changeColorrightYellow(mTvBanAfter24Hours, mTvNotBanAfter24Hours);
        }
        if (isFollowAfterAccept) {
            changeColorLeftYellow(mTvFollowAfterAccept, mTvNotFollowAfterAccept);
        } else {
            changeColorrightYellow(mTvFollowAfterAccept, mTvNotFollowAfterAccept);
        }
    }

    @Override
    protected void onGetUserSettings() {
        refreshViews();
    }
}
