/*
 * Hosts a two-tab blacklist screen in which onClick swaps PlatformBlacklistFragment or
 * PhoneBlacklistFragment into the same container and restyles the two tab buttons. The add button
 * is enabled only on the phone tab and toggles a popup with two choices. The first opens a dialog
 * for a phone number and name, which addPhoneFriend posts to the server. The second starts
 * ContactlistActivity for a result. Both paths end by telling the cached phone fragment to reload
 * its list, so that fragment field is shared by tab switching, the add request and
 * onActivityResult.
 */
package com.quabera.time2face.activities.blacklist;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.activities.ContactlistActivity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import frame.util.CheckUtil;

import java.util.HashMap;

public class MyBlacklistActivity extends BaseActivity {

    /**
     * Created on the first platform-tab click and reused afterwards, so the same instance is shown
     * each time the tab returns.
     */
    private PlatformBlacklistFragment platformBlacklistFragment;

    /**
     * Created on the first phone-tab click and reused; it is also the object whose list is
     * reloaded after an entry is added here or the contact list returns.
     */
    private PhoneBlacklistFragment phoneBlacklistFragment;

    private View mViewBack;

    private TextView mTvAddBlacklist;

    private TextView mTvPlatformBlacklist;

    private TextView mTvPhoneBlacklist;

    //add forbi Friend
    private PopupWindow popWin;

    /**
     * Trimmed phone text from the last confirm click in the add dialog, written even when
     * validation then rejects it.
     */
    private String phone;

    /**
     * Trimmed name text from the last confirm click, set together with phone.
     */
    private String name;

    /**
     * Holds the dialog most recently built by addPhoneUser so its button listeners can dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Must be assigned before the first tab click, because both tab branches of onClick begin a
     * transaction on it.
     */
    private FragmentManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_blacklist);

        initViews();
        // Runs before any click can reach the add button, since onClick reads popWin without a
        // null check.
        setPopWindow();

        mManager = getSupportFragmentManager();
        // Simulates a tap on the platform tab so the screen opens with that fragment shown, its
        // tab highlighted and the add button disabled; this only works because mManager is set on
        // the line above.
        mTvPlatformBlacklist.performClick();
    }

    private void initViews() {
        mViewBack = findViewById(R.id.iv_back);
        mTvAddBlacklist = (TextView) findViewById(R.id.tv_add_blacklist);
        mTvPlatformBlacklist = (TextView) findViewById(R.id.tv_platform_blacklist);
        mTvPhoneBlacklist = (TextView) findViewById(R.id.tv_phone_blacklist);

        mViewBack.setOnClickListener(this);
        mTvPlatformBlacklist.setOnClickListener(this);
        mTvPhoneBlacklist.setOnClickListener(this);
        findViewById(R.id.tv_add_blacklist).setOnClickListener(this);

        // The back icon depends on the inherited mShouldBackToHome flag, but the click handler for
        // this view always just finishes the activity.
        if (mShouldBackToHome) {
            mViewBack.setBackgroundResource(R.drawable.ic_backspace_home);
        } else {
            mViewBack.setBackgroundResource(R.drawable.ic_backspace);
        }
    }

    /**
     * Handles the activity's own views and also the two popup entries, which setPopWindow
     * registers to this same listener.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            setAimation(2);
            break;

        case R.id.tv_platform_blacklist:
            if (platformBlacklistFragment == null) {

                platformBlacklistFragment = new PlatformBlacklistFragment();

            }
            transaction = mManager.beginTransaction();
            // replace removes whichever fragment was in flyt_content; the removed fragment object
            // survives in its field, so its data can be reused when its tab is shown again.
            transaction.replace(R.id.flyt_content, platformBlacklistFragment);
            transaction.commit();
            // Adding entries only applies to the phone blacklist, so the add button is disabled
            // while the platform tab is shown.
            mTvAddBlacklist.setEnabled(false);
            mTvPlatformBlacklist.setBackgroundResource(R.drawable.bg_category_btn_left_highlight);
            mTvPlatformBlacklist.setTextColor(getResources().getColor(R.color.white));
            mTvPhoneBlacklist.setBackgroundResource(R.drawable.bg_category_btn_right_nor);
            mTvPhoneBlacklist.setTextColor(getResources().getColor(R.color.category_btn_nor));
            break;

        case R.id.tv_phone_blacklist:
            if (phoneBlacklistFragment == null) {
                phoneBlacklistFragment = new PhoneBlacklistFragment();
            }
            transaction = mManager.beginTransaction();
            transaction.replace(R.id.flyt_content, phoneBlacklistFragment);
            transaction.commit();
            mTvAddBlacklist.setEnabled(true);
            mTvPlatformBlacklist.setBackgroundResource(R.drawable.bg_category_btn_left_nor);
            mTvPlatformBlacklist.setTextColor(getResources().getColor(R.color.category_btn_nor));
            mTvPhoneBlacklist.setBackgroundResource(R.drawable.bg_category_btn_right_highlight);
            mTvPhoneBlacklist.setTextColor(getResources().getColor(R.color.white));
            break;

        case R.id.tv_add_blacklist:
            // The add button works as a toggle, so a second tap hides the popup instead of showing
            // it again.
            if (popWin.isShowing()) {
                popWin.dismiss();
            } else {
                popWin.showAsDropDown(mTvAddBlacklist);
            }
            break;

        case R.id.forbiddenfriend_textview_id1:
            // First popup entry: manual entry of a phone number and name through a dialog.
            addPhoneUser();
            popWin.dismiss();
            break;

        case R.id.forbiddenfriend_textview_id2:
            Intent intent = new Intent(mContext, ContactlistActivity.class);
            // Request code 1; onActivityResult reloads the phone list on any return from this
            // activity.
            startActivityForResult(intent, 1);
            setAimation(1);
            popWin.dismiss();
            break;

        default:
            break;
        }
    }

    // Add forbiddenfriend popwindow and method
    /**
     * The window for adding a blacklisted friend
     */
    private void setPopWindow() {
        View vForAddForbiddenFriend = LayoutInflater.from(this).inflate(R.layout.forbiddenfriend_popforaddphone_frombook, null);
        TextView forbiddenfriend_textview_id1 = (TextView) vForAddForbiddenFriend.findViewById(R.id.forbiddenfriend_textview_id1);
        TextView forbiddenfriend_textview_id2 = (TextView) vForAddForbiddenFriend.findViewById(R.id.forbiddenfriend_textview_id2);

        // The popup sizes itself to the inflated layout, which holds the two clickable entries
        // wired below.
        popWin = new PopupWindow(vForAddForbiddenFriend, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, and focusable lets it take key events such as back.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setOutsideTouchable(true);
        popWin.setFocusable(true);

        forbiddenfriend_textview_id1.setOnClickListener(this);
        forbiddenfriend_textview_id2.setOnClickListener(this);
    }

    /**
     * Add_PhoneFriend
     */
    private void addPhoneUser() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.forbiddenfriend_addphonedialog, null);
        // The dialog is created empty, and the inflated form is attached through setView with zero
        // spacing just before it is shown.
        dialog = builder.create();
        final EditText forbiddenfriend_addphonedialoglinear_edittextphoneid = (EditText) view.findViewById(R.id.forbiddenfriend_addphonedialoglinear_edittextphoneid);
        final EditText forbiddenfriend_addphonedialoglinear_edittextnameid = (EditText) view.findViewById(R.id.forbiddenfriend_addphonedialoglinear_edittextnameid);
        Button forbiddenfriend_addphonedialoglinear_btagreeid = (Button) view.findViewById(R.id.forbiddenfriend_addphonedialoglinear_btagreeid);
        Button forbiddenfriend_addphonedialoglinear_btunagreeid = (Button) view.findViewById(R.id.forbiddenfriend_addphonedialoglinear_btunagreeid);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Centers the dialog window on screen, applied before show.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        // side of dialog should not have margins
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

        forbiddenfriend_addphonedialoglinear_btagreeid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phone = forbiddenfriend_addphonedialoglinear_edittextphoneid.getText().toString().trim();
                name = forbiddenfriend_addphonedialoglinear_edittextnameid.getText().toString().trim();

                // For example, a phone field holding only spaces trims to empty and produces
                // phone_cannot_be_null; on either error branch the dialog stays open so the user
                // can correct the input.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
                    complain(R.string.phone_cannot_be_null);
                } else if (!CheckUtil.checkPhoneNumber(phone)) {
                    complain(R.string.phone_number_invalide);
                } else {
                    // Only a non-empty name with a phone number accepted by CheckUtil reaches the
                    // server, and this is the only branch that closes the dialog.
                    addPhoneFriend(forbiddenfriend_addphonedialoglinear_edittextphoneid.getText().toString().trim(), forbiddenfriend_addphonedialoglinear_edittextnameid.getText().toString().trim());
                    Log.d("geek", "phone==" + forbiddenfriend_addphonedialoglinear_edittextphoneid.getText().toString().trim());
                    Log.d("geek", "name==" + name);
                    dialog.dismiss();
                }
            }
        });
        forbiddenfriend_addphonedialoglinear_btunagreeid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }

    /**
     * addPhoneFriend
     */
    private void addPhoneFriend(String phone, String name) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The phone number is sent under the key "username", alongside the display name.
        params.put("username", phone);
        params.put("name", name);

        HttpUtil hu = new HttpUtil();

        // The request runs asynchronously; exactly one of the three callbacks reports its outcome.
        hu.post(this, "api/addmobileban.php?", params, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                complain(R.string.add_ban_user_success);
                // After a successful add, the phone fragment re-fetches its whole list so the new
                // entry appears in sorted position.
                phoneBlacklistFragment.getPhForfriends();
            }

            @Override
            public void onFailed(FailureResult result) {
                // Failure shows the message text carried by the server's failure result.
                ToastUtil.showShort(mContext, result.msg);
            }

            @Override
            public void onConnectionFaild() {
                complain(R.string.connection_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the phone blacklist whenever any started activity returns, without inspecting
        // requestCode, resultCode or data.
        phoneBlacklistFragment.getPhForfriends();
    }

}
