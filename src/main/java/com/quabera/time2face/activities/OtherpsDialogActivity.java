/*
 * Shows, in a window without a title, the photo and star rating of a user who asked to join a
 * date, read from the AppointEntity passed as the "date" extra. From this window the viewer can
 * open that user's home page, chat with them, or reject or accept the request. onCreate reads the
 * entity and binds the views, onResume fills in the photo and stars, and onClick routes each tap
 * to another screen or to one of two POST requests keyed by the entity's join id. Accepting opens
 * the success screen and closes this one; rejecting closes it and shows a toast.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.MyJoindateUserEntity;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class OtherpsDialogActivity extends Activity implements View.OnClickListener {

    public TextView otherps_chat, dialog_no, dialog_yes;
    public NetworkImageView otherps_image;
    private ImageLoader mImageLoader;
    Intent in, intnet;
    AppointEntity ae;
    public String star = null; // 用户星值
    public String join = null; // 加入id
    private ImageView image_dp11, image_dp12, image_dp13, image_dp14, image_dp15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otherpsdialog);
        // Every later step reads this entity, so the caller must pass it under "date".
        ae = (AppointEntity) getIntent().getSerializableExtra("date");
        init();
        // The loader is fetched after init, and onResume, which runs after onCreate, is the first
        // place that uses it.
        mImageLoader = ((T2FApplication) getApplication()).getImageLoader();
        Log.e("", "getStar==" + ae.getStar());
        Log.e("", "getUserid==" + ae.getUserid());
        Log.e("", "getFacepic==" + ae.getFacepic());
        Log.e("", "getNickname==" + ae.getNickname());
    }

    public void init() {
        otherps_chat = (TextView) findViewById(R.id.otherps_chat);
        dialog_no = (TextView) findViewById(R.id.dialog_no);
        dialog_yes = (TextView) findViewById(R.id.dialog_ok);
        otherps_image = (NetworkImageView) findViewById(R.id.otherps_image);
        image_dp11 = ((ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar11));
        image_dp12 = ((ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar12));
        image_dp13 = ((ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar13));
        image_dp14 = ((ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar14));
        image_dp15 = ((ImageView) findViewById(R.id.otherappointment_middleframeimage_bigimagestar15));
        otherps_chat.setOnClickListener(this);
        dialog_no.setOnClickListener(this);
        dialog_yes.setOnClickListener(this);
        otherps_image.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Photo and stars are filled on each resume, before super.onResume; the star images are
        // only ever set, never reset.
        otherps_image.setImageUrl(ae.getFacepic(), mImageLoader);
        setUserStar(ae.getStar(), image_dp11, image_dp12, image_dp13, image_dp14, image_dp15);
        super.onResume();
    }

    /**
     * Matches the rating as an exact string from "0.5" to "5" in half steps: each whole star gets
     * the full image, and a trailing half star gets the half image. Example: "3.5" fills iv0 to
     * iv2 and gives iv3 the half image, leaving iv4 as laid out. "0", or any text such as "3.0",
     * changes no image, and star must be non-null.
     */
    private void setUserStar(String star, ImageView iv0, ImageView iv1, ImageView iv2,
            ImageView iv3, ImageView iv4) {
        if (!star.equals("0")) {
            if (star.equals("0.5")) {
                setStarColorHalf(iv0);
            } else if (star.equals("1")) {
                setStarColorYellow(iv0);
            } else if (star.equals("1.5")) {

                setStarColorYellow(iv0);
                setStarColorHalf(iv1);
            } else if (star.equals("2")) {

                setStarColorYellow(iv0);
                setStarColorYellow(iv1);
            } else if (star.equals("2.5")) {

                setStarColorYellow(iv0);
                setStarColorYellow(iv1);
                setStarColorHalf(iv2);
            } else if (star.equals("3")) {

                setStarColorYellow(iv0);
                setStarColorYellow(iv1);
                setStarColorYellow(iv2);
            } else if (star.equals("3.5")) {

                setStarColorYellow(iv0);
                setStarColorYellow(iv1);
                setStarColorYellow(iv2);
                setStarColorHalf(iv3);
            } else if (star.equals("4")) {

                setStarColorYellow(iv0);
                setStarColorYellow(iv1);
                setStarColorYellow(iv2);
                setStarColorYellow(iv3);
            } else if (star.equals("4.5")) {

                setStarColorYellow(iv0);
                setStarColorYellow(iv1);
                setStarColorYellow(iv2);
                setStarColorYellow(iv3);
                setStarColorHalf(iv4);
            } else if (star.equals("5")) {

                setStarColorYellow(iv0);
                setStarColorYellow(iv1);
                setStarColorYellow(iv2);
                setStarColorYellow(iv3);
                setStarColorYellow(iv4);
            }
        }
    }

    private void setStarColorHalf(ImageView iv) {
        iv.setImageResource(R.drawable.starsmall_02);
    }

    private void setStarColorYellow(ImageView iv) {
        iv.setImageResource(R.drawable.starsmall_01);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 跳转到对方的主页
        case R.id.otherps_image:
            in = new Intent(this, PersonalHomePageActivity.class);
            // The home page screen receives only the user id under "user_id".
            in.putExtra("user_id", ae.getUserid());
            startActivity(in);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            break;
        // 和对方聊天
        case R.id.otherps_chat:
            intnet = new Intent(this, ChatActivity.class);
            // The chat screen receives the whole entity under "data".
            intnet.putExtra("data", ae);
            startActivity(intnet);
            break;
        // 踢掉对方
        case R.id.dialog_no:
            unagreeHttpClient(ae.getJoinid());
            break;
        // 同意对方
        case R.id.dialog_ok:
            acceptHttpClient(ae.getJoinid());
            break;
        }

    }

    /**
     * Posts the join id to api/agreejoindate.php. On a non-null reply it reads the dateid of the
     * first element of "val", wraps it in a MyJoindateUserEntity, and opens the success screen
     * with "date" set to "1" before finishing this one.
     */
    private void acceptHttpClient(String joinid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("joinid", joinid);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, "api/agreejoindate.php", params, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                if (null != result) {
                    Log.e("UII  result", result.toString());
                    Log.e("UII  msg", result.get("msg").toString());
                    // The reply is expected to carry a "val" array with at least one object
                    // holding "dateid".
                    JSONArray jsonArray = result.getJSONArray("val");
                    Intent i = new Intent(OtherpsDialogActivity.this,
                            MyappointmentSuccessactivity.class);
                    // Only the date id is set on the entity passed to the success screen.
                    MyJoindateUserEntity me = new MyJoindateUserEntity();
                    me.setDateid(jsonArray.getJSONObject(0).getString("dateid"));
                    i.putExtra("date", "1");
                    i.putExtra("me", me);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.righttomiddle, R.anim.middletoleft);
                }
            }

            @Override
            public void onFailed(FailureResult result) {
                // On failure the dialog stays open and the server's message is shown, so the
                // viewer can tap again.
                ToastUtil.showShort(OtherpsDialogActivity.this, result.msg);
            }

            @Override
            public void onConnectionFaild() {
                ToastUtil.showShort(OtherpsDialogActivity.this, "连接失败");
            }

        });
    }

    /**
     * Posts the join id to api/rejectjoindate.php and, on a non-null reply, closes the dialog and
     * shows a confirmation toast.
     */
    private void unagreeHttpClient(String joinid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("joinid", joinid);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, "api/rejectjoindate.php", params, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                if (null != result) {
                    finish();
                    ToastUtil.showShort(OtherpsDialogActivity.this, "你已成功踢掉对方!");
                }
            }

            @Override
            public void onFailed(FailureResult result) {
                // Failure and connection errors only show a toast and leave the dialog open.
                ToastUtil.showShort(OtherpsDialogActivity.this, result.msg);
            }

            @Override
            public void onConnectionFaild() {
                ToastUtil.showShort(OtherpsDialogActivity.this, "连接失败");
            }

        });
    }
}
