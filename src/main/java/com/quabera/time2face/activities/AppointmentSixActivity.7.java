package com.quabera.time2face.activities;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity6;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.image.RoundImageView;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Appointment screen with six seats: fills in the seat views of the layout,
 * and loads the latest discussion entry and the user info for the title.
 */
public class AppointmentSixActivity extends BaseActivity implements
        View.OnClickListener {

  private ImageLoader mImageLoader;

  private DisplayImageOptions options;

  private ContactUser user;
  private String dp_strimage = null;
  private String dp_strname = null;
  private String dp_strcontent = null;
  private String dp_strtime = null;
  private String dp_strnum = null;
  private String other_userid = null;


  private String userid = null;
  private String dateid = null;

  private TextView otherappointment_titleid;
  private RelativeLayout otherappointment_peopleimageview_relativeid0,
      otherappointment_peopleimageview_relativeid1,
      otherappointment_peopleimageview_relativeid2,
      otherappointment_peopleimageview_relativeid3,
      otherappointment_peopleimageview_relativeid4,
      otherappointment_peopleimageview_relativeid5;
  private RoundImageView otherappointment_peopleimageview_relativeimageviewid0,
      otherappointment_peopleimageview_relativeimageviewid1,
      otherappointment_peopleimageview_relativeimageviewid2,
      otherappointment_peopleimageview_relativeimageviewid3,
      otherappointment_peopleimageview_relativeimageviewid4,
      otherappointment_peopleimageview_relativeimageviewid5;


  private ImageView otherappointment_emptyimageview_id0,
      otherappointment_emptyimageview_id1,
      otherappointment_emptyimageview_id2,
      otherappointment_emptyimageview_id3,
      otherappointment_emptyimageview_id4,
      otherappointment_emptyimageview_id5;
  private TextView otherappointment_peopleimageview_relativetextviewnameid0,
      otherappointment_peopleimageview_relativetextviewnameid1,
      otherappointment_peopleimageview_relativetextviewnameid2,
      otherappointment_peopleimageview_relativetextviewnameid3,
      otherappointment_peopleimageview_relativetextviewnameid4,
      otherappointment_peopleimageview_relativetextviewnameid5;

  Bitmap bitmap0;
  Bitmap bitmap1;
  Bitmap bitmap2;
  Bitmap bitmap3;
  Bitmap bitmap4;
  Bitmap bitmap5;

  AppointEntity6 ae6;

  public void showView6() {
    // 第一个 座位  每一个座位分为自己和别人的
    if(ae6.getSeat().endsWith("1")) {
      otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
      if(ae6.getSex()!=null&&ae6.getSex().contains("0")){
        otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_woman);
      }else if(ae6.getSex()!=null&&ae6.getSex().contains("1")){
        otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_man);
      }

      otherappointment_emptyimageview_id0.setVisibility(View.GONE);
      if(ae6.getIsanonymous()!=null && ae6.getIsanonymous().contains("1")) { // 匿名
        if(userid.endsWith(user.getUserid())) { // 自己
          otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
          otherappointment_peopleimageview_relativetextviewnameid0.setText(ae6.getNickname());
          mImageLoader.displayImage(ae6.getFacepic(),
              otherappointment_peopleimageview_relativeimageviewid0, options);
        }else { // 别人
          otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.GONE);
          new Thread() {
            public void run() {
              bitmap0 = mImageLoader.loadImageSync(ae6.getFacepic());
              handler.sendEmptyMessage(11);
            }
          }.start();
        }
      }else { // 不匿名
        otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
        otherappointment_peopleimageview_relativetextviewnameid0.setText(ae6.getNickname());
        mImageLoader.displayImage(ae6.getFacepic(),
            otherappointment_peopleimageview_relativeimageviewid0, options);
      }
    }else if(ae6.getSeat().endsWith("2")) {
      otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
      if(ae6.getSex()!=null&&ae6.getSex().contains("0")){
        otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_woman);
      }else if(ae6.getSex()!=null&&ae6.getSex().contains("1")){
        otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_man);
      }

      otherappointment_emptyimageview_id1.setVisibility(View.GONE);
      if(ae6.getIsanonymous()!=null && ae6.getIsanonymous().contains("1")) { // 匿名
        if(userid.endsWith(user.getUserid())) { // 自己
          otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);
          otherappointment_peopleimageview_relativetextviewnameid1.setText(ae6.getNickname());
          mImageLoader.displayImage(ae6.getFacepic(),
              otherappointment_peopleimageview_relativeimageviewid1, options);
        }else { // 别人
          otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.GONE);
          new Thread() {
            public void run() {
              bitmap1 = mImageLoader.loadImageSync(ae6.getFacepic());
              handler.sendEmptyMessage(12);
            };
          }.start();
        }
      }else { // 不匿名
        otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);
        otherappointment_peopleimageview_relativetextviewnameid1.setText(ae6.getNickname());
        mImageLoader.displayImage(ae6.getFacepic(),
            otherappointment_peopleimageview_relativeimageviewid1, options);
      }
    }else if(ae6.getSeat().endsWith("3")) {
      otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
      if(ae6.getSex()!=null&&ae6.getSex().contains("0")){
        otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_woman);
      }else if(ae6.getSex()!=null&&ae6.getSex().contains("1")){
        otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_man);
      }

      otherappointment_emptyimageview_id2.setVisibility(View.GONE);
      if(ae6.getIsanonymous()!=null && ae6.getIsanonymous().contains("1")) { // 匿名
        if(userid.endsWith(user.getUserid())) { // 自己
          otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);
          otherappointment_peopleimageview_relativetextviewnameid2.setText(ae6.getNickname());
          mImageLoader.displayImage(ae6.getFacepic(),
              otherappointment_peopleimageview_relativeimageviewid2, options);
        }else { // 别人
          otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.GONE);
          new Thread() {
            public void run() {
              bitmap2 = mImageLoader.loadImageSync(ae6.getFacepic());
              handler.sendEmptyMessage(13);
            };
          }.start();
        }
      }else { // 不匿名
        otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);
        otherappointment_peopleimageview_relativetextviewnameid2.setText(ae6.getNickname());
        mImageLoader.displayImage(ae6.getFacepic(),
            otherappointment_peopleimageview_relativeimageviewid2, options);
      }
    }else if(ae6.getSeat().endsWith("4")) {
      otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
      if(ae6.getSex()!=null&&ae6.getSex().contains("0")){
        otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_woman);
      }else if(ae6.getSex()!=null&&ae6.getSex().contains("1")){
        otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_man);
      }

      otherappointment_emptyimageview_id3.setVisibility(View.GONE);
      if(ae6.getIsanonymous()!=null && ae6.getIsanonymous().contains("1")) { // 匿名
        if(userid.endsWith(user.getUserid())) { // 自己
          otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);
          otherappointment_peopleimageview_relativetextviewnameid3.setText(ae6.getNickname());
          mImageLoader.displayImage(ae6.getFacepic(),
              otherappointment_peopleimageview_relativeimageviewid3, options);
        }else { // 别人
          otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.GONE);
          new Thread() {
            public void run() {
              bitmap3 = mImageLoader.loadImageSync(ae6.getFacepic());
              handler.sendEmptyMessage(14);
            };
          }.start();
        }
      }else { // 不匿名
        otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);
        otherappointment_peopleimageview_relativetextviewnameid3.setText(ae6.getNickname());
        mImageLoader.displayImage(ae6.getFacepic(),
            otherappointment_peopleimageview_relativeimageviewid3, options);
      }
    }else if(ae6.getSeat().endsWith("5")) {
      otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
      if(ae6.getSex()!=null&&ae6.getSex().contains("0")){
        otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_woman);
      }else if(ae6.getSex()!=null&&ae6.getSex().contains("1")){
        otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_man);
      }

      otherappointment_emptyimageview_id4.setVisibility(View.GONE);
      if(ae6.getIsanonymous()!=null && ae6.getIsanonymous().contains("1")) { // 匿名
        if(userid.endsWith(user.getUserid())) { // 自己
          otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);
          otherappointment_peopleimageview_relativetextviewnameid4.setText(ae6.getNickname());
          mImageLoader.displayImage(ae6.getFacepic(),
              otherappointment_peopleimageview_relativeimageviewid4, options);
        }else { // 别人
          otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.GONE);

          new Thread() {
            public void run() {
              bitmap4 = mImageLoader.loadImageSync(ae6.getFacepic());
              handler.sendEmptyMessage(15);
            };
          }.start();
        }
      }else { // 不匿名
        otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);
        otherappointment_peopleimageview_relativetextviewnameid4.setText(ae6.getNickname());
        mImageLoader.displayImage(ae6.getFacepic(),
            otherappointment_peopleimageview_relativeimageviewid4, options);
      }
    }else if(ae6.getSeat().endsWith("6")) {
      otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
      if(ae6.getSex()!=null&&ae6.getSex().contains("0")){
        otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_woman);
      }else if(ae6.getSex()!=null&&ae6.getSex().contains("1")){
        otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_man);
      }

      otherappointment_emptyimageview_id5.setVisibility(View.GONE);
      if(ae6.getIsanonymous()!=null && ae6.getIsanonymous().contains("1")) { // 匿名
        if(userid.endsWith(user.getUserid())) { // 自己
          otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);
          otherappointment_peopleimageview_relativetextviewnameid5.setText(ae6.getNickname());
          mImageLoader.displayImage(ae6.getFacepic(),
              otherappointment_peopleimageview_relativeimageviewid5, options);
        }else { // 别人
          otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.GONE);

          new Thread() {
            public void run() {
              bitmap5 = mImageLoader.loadImageSync(ae6.getFacepic());
              handler.sendEmptyMessage(16);
            };
          }.start();
        }
      }else { // 不匿名
        otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);
        otherappointment_peopleimageview_relativetextviewnameid5.setText(ae6.getNickname());
        mImageLoader.displayImage(ae6.getFacepic(),
            otherappointment_peopleimageview_relativeimageviewid5, options);
      }
    }
  }

  public static String getStrTime() {
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    return sdf.format(new Date());
  }

  private void getForDiscuss() {
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("pagesize", "1");
    params.put("dateid", dateid);
    HttpUtil httpUtil = new HttpUtil();
    httpUtil.post(this, "/api/getdatebbslist.php?", params, new HttpUtil.CallbackListener() {

      @Override
      public void onSuccess(JSONObject result) {
        if (result != null) {
          JSONArray jsonArray = result.getJSONArray("val");
          if (jsonArray != null && !jsonArray.isEmpty()) {

            dp_strimage = jsonArray.getJSONObject(0).getString("facepic");
            dp_strnum = jsonArray.getJSONObject(0).getString("totalnum");
            dp_strname = jsonArray.getJSONObject(0).getString("nickname");
            dp_strcontent = jsonArray.getJSONObject(0).getString("content");
            dp_strtime = jsonArray.getJSONObject(0).getString("inputdate");
            other_userid = jsonArray.getJSONObject(0).getString("userid");

            Message msg = Message.obtain();
            msg.what = 6;
            handler.sendMessage(msg);
          }
        }
      }

      @Override
      public void onFailed(FailureResult result) {
        ToastUtil.showShort(AppointmentSixActivity.this, result.msg);
      }

      @Override
      public void onConnectionFaild() {
        ToastUtil.showShort(AppointmentSixActivity.this, "服务器异常");
      }
    });
  }

  private void getUserInfo(String userid) {
    HashMap<String, String> hm = new HashMap<String, String>();
    hm.put("userid", userid);
    String url = "api/getuserinfo.php";
    HttpUtil httpUtil = new HttpUtil();
    httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

      @Override
      public void onSuccess(JSONObject result) {
        getDateInfos();
        JSONArray array = result.getJSONArray("val");
        String nickname = array.getJSONObject(0).getString("nickname");
        otherappointment_titleid.setText(nickname + "的约会");
      }

      @Override
      public void onFailed(FailureResult result) {
      }

      @Override
      public void onConnectionFaild() {

      }
    });
  }
}
