/*
 * Shows three on/off notification settings (accept, sound, vibrate) as button pairs: the left
 * button means "1" and the right means "0". Each click repaints its pair, posts the changed key to
 * the settings endpoint, updates the shared settings copy from SettingsActivity and writes a
 * matching boolean to local preferences. On creation it finds the views, fetches settings if none
 * are held, then paints. A later fetch repaints through onGetUserSettings.
 */
package com.quabera.time2face.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.utils.SharedpreferenceUtil;

public class MessageSettingsActivity extends SettingsActivity {

    private TextView mTvReceiveMessage; // 接受消息
    private TextView mTvNotReceiveMessage;// 不接受消息
    private TextView mTvSound; // 声音
    private TextView mTvNotSound;// 不声音
    private TextView mTvVibrate;// 震动
    private TextView mTvNotVibrate;// 不震动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_settings);
        findv();
        // Must come before refreshViews because it guarantees sSettings is not null. The shared
        // copy may already be filled by another settings screen, in which case no fetch is made.
        getUserSettingsIfNone();
        refreshViews();
    }

    private void findv() {
        mTvReceiveMessage = (TextView) this.findViewById(R.id.tv_settings_receive_message);
        mTvNotReceiveMessage = (TextView) this.findViewById(R.id.tv_settings_not_receive_message);
        mTvSound = (TextView) this.findViewById(R.id.tv_settings_sound);
        mTvNotSound = (TextView) this.findViewById(R.id.tv_settings_not_sound);
        mTvVibrate = (TextView) this.findViewById(R.id.tv_settings_vibrate);
        mTvNotVibrate = (TextView) this.findViewById(R.id.tv_settings_not_vibrate);
        this.initTitle(mShouldBackToHome, getString(R.string.settings_message));

        mTvReceiveMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorLeftYellow(mTvReceiveMessage, mTvNotReceiveMessage);
                // 接收信息
                saveUserSettings("notificationaccept", "1");
                // The shared copy and the local preference are set right away, whatever the server
                // later answers.
                sSettings.setNotificationaccept("1");
                // This preference flag is written only here and in the opposite handler.
                // refreshViews repaints the buttons but does not touch it.
                SharedpreferenceUtil.setAcceptNotification(mContext, true);
            }
        });
        mTvNotReceiveMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorrightYellow(mTvReceiveMessage, mTvNotReceiveMessage);
                saveUserSettings("notificationaccept", "0");
                sSettings.setNotificationaccept("0");
                SharedpreferenceUtil.setAcceptNotification(mContext, false);
            }
        });
        mTvSound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorLeftYellow(mTvSound, mTvNotSound);
                saveUserSettings("notificationsound", "1");
                sSettings.setNotificationsound("1");
                SharedpreferenceUtil.setNotifySound(mContext, true);
            }
        });
        mTvNotSound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorrightYellow(mTvSound, mTvNotSound);
                saveUserSettings("notificationsound", "0");
                sSettings.setNotificationsound("0");
                SharedpreferenceUtil.setNotifySound(mContext, false);
            }
        });
        mTvVibrate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorLeftYellow(mTvVibrate, mTvNotVibrate);
                // The server key for the vibrate pair is "notificationshock", matched locally by
                // setNotificationshock and setNotifyVibrate.
                saveUserSettings("notificationshock", "1");
                sSettings.setNotificationshock("1");
                SharedpreferenceUtil.setNotifyVibrate(mContext, true);
            }
        });
        mTvNotVibrate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeColorrightYellow(mTvVibrate, mTvNotVibrate);
                saveUserSettings("notificationshock", "0");
                sSettings.setNotificationshock("0");
                SharedpreferenceUtil.setNotifyVibrate(mContext, false);
            }
        });
    }

    /**
     * Gives the left button the normal background and the right one the disabled background,
     * marking the left choice. changeColorrightYellow swaps them.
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
     * Only the exact string "1" selects the left button of each pair. Null or any other value
     * selects the right one.
     */
    private void refreshViews() {
        boolean isRecieveMessage = "1".equals(sSettings.getNotificationaccept());
        boolean isSound = "1".equals(sSettings.getNotificationsound());
        boolean isVibrate = "1".equals(sSettings.getNotificationshock());
        if (isRecieveMessage) {
            changeColorLeftYellow(mTvReceiveMessage, mTvNotReceiveMessage);
        } else {
            changeColorrightYellow(mTvReceiveMessage, mTvNotReceiveMessage);
        }
        if (isSound) {
            changeColorLeftYellow(mTvSound, mTvNotSound);
        } else {
            changeColorrightYellow(mTvSound, mTvNotSound);
        }
        if (isVibrate) {
            changeColorLeftYellow(mTvVibrate, mTvNotVibrate);
        } else {
            changeColorrightYellow(mTvVibrate, mTvNotVibrate);
        }
    }

    @Override
    protected void onGetUserSettings() {
        refreshViews();
    }
}
