/*
 * Shows a confirmed date between two users, with both photos, the hour, the location and a lamp
 * indicator. Taps lead to chat, either user's profile, the place page, a complaint form or a QR
 * scan. findV reads the date type and the serialized user entry from the intent, starts the
 * date-info request and wires up the views. The request callback fills ms and the views; until it
 * has run, ms is null and every tap target except back and scan ignores clicks. A scan result
 * returns through onActivityResult under ADD_FRIEND and is handed to MyFriendActivity.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.establishdate.AddappointmentAllManIndexsActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.MyJoindateSuccessEntity;
import com.quabera.time2face.entity.MyJoindateUserEntity;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class MyappointmentSuccessactivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_time;

	private TextView myappointmentsuccess_textview_locationid;

	private LinearLayout myappointmentsuccess_addres;
	private NetworkImageView myappointmentsuccess_imageview_herimageid;
	private RelativeLayout myappointmentsuccess_imageview_timeid;
	private RelativeLayout myappointmentsuccess_imageview_lightid;

	private View mystartdate_titleview_backid;
	private RelativeLayout chat;
	private RelativeLayout light;
	private NetworkImageView myappointmentsuccess_imageview_myimageid;

	/**
	 * Entry passed in by the caller; only its date id is used, to request the full details.
	 */
	private MyJoindateUserEntity me;

	/**
	 * Filled by the request callback and null until then, which is what the click handlers test
	 * before using it.
	 */
	private MyJoindateSuccessEntity ms;

	private ImageLoader mImageLoader;

	/**
	 * Intent value under "date"; if it contains 1, chat targets the joining user, otherwise the
	 * date's creator.
	 */
	private String type = null;

	/**
	 * Place-page link taken from the response and forwarded to AddappointmentAllManIndexsActivity.
	 */
	private String dianpingurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myappointment_mian_success);
		findV();
	}

	private void findV() {

		// The caller must supply the "me" extra, because its date id is read right away.
		type = getIntent().getStringExtra("date");
		me = (MyJoindateUserEntity) getIntent().getSerializableExtra("me");
		// The request starts before the view lookups below; its callback writes into those views,
		// so they have to be assigned before it runs.
		getAcceptSuccessDatelist(me.getDateid());

		tv_time = (TextView) findViewById(R.id.myappointmentsuccess_textview_timeid);
		myappointmentsuccess_textview_locationid = (TextView) findViewById(R.id.myappointmentsuccess_textview_locationid);
		myappointmentsuccess_addres = (LinearLayout) findViewById(R.id.myappointmentsuccess_addres);
		mystartdate_titleview_backid = (View) findViewById(R.id.otherappointment_titlebackmydate);

		myappointmentsuccess_imageview_herimageid = (NetworkImageView) findViewById(R.id.myappointmentsuccess_imageview_herimageid);
		myappointmentsuccess_imageview_myimageid = (NetworkImageView) findViewById(R.id.myappointmentsuccess_imageview_myimageid);

		chat = (RelativeLayout) findViewById(R.id.chat);
		light = (RelativeLayout) findViewById(R.id.light);

		myappointmentsuccess_imageview_lightid = (RelativeLayout) findViewById(R.id.myappointmentsuccess_imageview_lightid);
		myappointmentsuccess_imageview_timeid = (RelativeLayout) findViewById(R.id.myappointmentsuccess_imageview_timeid);

		chat.setOnClickListener(this);
		mystartdate_titleview_backid.setOnClickListener(this);
		myappointmentsuccess_addres.setOnClickListener(this);
		myappointmentsuccess_imageview_lightid.setOnClickListener(this);
		myappointmentsuccess_imageview_timeid.setOnClickListener(this);
		myappointmentsuccess_imageview_herimageid.setOnClickListener(this);
		myappointmentsuccess_imageview_myimageid.setOnClickListener(this);
	}

	/**
	 * Posts the date id to getdateinfo and copies the response into ms and the on-screen views.
	 */
	private void getAcceptSuccessDatelist(String dateid) {

		final HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("dateid", dateid);

		String url = "api/getdateinfo.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				Log.e("", "result=" + result.toString());
				// The val array is walked in order and each element replaces ms, so with several
				// entries the screen and later clicks reflect the last one.
				JSONArray arr = result.getJSONArray("val");
				for (int i = 0; i < arr.size(); i++) {
					JSONObject object = arr.getJSONObject(i);
					ms = new MyJoindateSuccessEntity();
					ms.setDateid(object.getString("dateid"));
					ms.setDatetime(object.getString("datetime"));
					ms.setFacepic(object.getString("facepic"));
					ms.setJoinfacepic(object.getString("joinfacepic"));
					ms.setLampnum(object.getString("lampnum"));
					ms.setDianpingid(object.getString("dianpingid"));
					ms.setJoinnickname(object.getString("joinnickname"));
					ms.setJoinuserid(object.getString("joinuserid"));
					ms.setLocation(object.getString("location"));
					ms.setNickname(object.getString("nickname"));
					ms.setUserid(object.getString("userid"));
					dianpingurl = object.getString("dianpingurl");
					Log.e("", "getFacepic=" + ms.getFacepic());
					mImageLoader = ((T2FApplication) getApplication())
							.getImageLoader();
					myappointmentsuccess_imageview_herimageid.setImageUrl(
							ms.getFacepic(), mImageLoader);
					myappointmentsuccess_imageview_myimageid.setImageUrl(
							ms.getJoinfacepic(), mImageLoader);
					// Takes characters 11 and 12 of datetime and appends :00; for text shaped like
					// year-month-day hour:minute:second these are the hour digits, so a 14:30 time
					// shows as 14:00.
					tv_time.setText(ms.getDatetime().substring(11, 13) + ":00");
					myappointmentsuccess_textview_locationid.setText(ms.getLocation());
					Log.e("", "getLampnum===" + ms.getLampnum());
					// Only the last digit of lampnum is checked: 0 hides the lamp, 1 and 2 choose
					// the one- or two-bulb image, and any other ending keeps the layout's default.
					if (ms.getLampnum().endsWith("0")) {
						light.setVisibility(View.GONE);
					} 
					else 
						if (ms.getLampnum().endsWith("1")) {
						light.setBackgroundResource(R.drawable.bulb_yellow1);
					} 
					else 
						if (ms.getLampnum().endsWith("2")) {
						light.setBackgroundResource(R.drawable.bulb_yellow2);
					}
				}
				Message msg = Message.obtain();
				msg.what = 100;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailed(FailureResult result) {
				// Shows the server's message from the failure result.
				ToastUtil.showShort(MyappointmentSuccessactivity.this,
						result.msg);
			}

			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(MyappointmentSuccessactivity.this, "服务器异常");
			}
		});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.chat: // 聊天
			if (ms == null) break;
			Intent chatIntent = new Intent(this, ChatActivity.class);
			AppointEntity ae = new AppointEntity();
			// When type contains 1, the joining user's id, photo and nickname go into the
			// AppointEntity for ChatActivity; otherwise the creator's are used.
			if (type.contains("1")) {
				ae.setUserid(ms.getJoinuserid());
				ae.setFacepic(ms.getJoinfacepic());
				ae.setNickname(ms.getJoinnickname());
			} 
			else {
				ae.setUserid(ms.getUserid());
				ae.setFacepic(ms.getFacepic());
				ae.setNickname(ms.getNickname());
			}
			chatIntent.putExtra("data", ae);
			startActivity(chatIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.otherappointment_titlebackmydate:
			finish();
			overridePendingTransition(R.anim.lefttomiddle,
					R.anim.middletoright);
			break;
		
		case R.id.myappointmentsuccess_addres:
			if (ms == null) break;
			Intent businessIntent = new Intent(this,AddappointmentAllManIndexsActivity.class);
			businessIntent.putExtra("dianpingurl", dianpingurl);
			startActivity(businessIntent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		// The photo loaded from facepic opens the profile of userid, and the other photo below
		// opens joinuserid, matching the images set in the callback.
		case R.id.myappointmentsuccess_imageview_herimageid:
			if (ms == null) break;
			Intent herIntent = new Intent(this, PersonalHomePageActivity.class);
			herIntent.putExtra("user_id", ms.getUserid());
			startActivity(herIntent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		case R.id.myappointmentsuccess_imageview_myimageid:
			if (ms == null) break;
			Intent myIntent = new Intent(this, PersonalHomePageActivity.class);
			myIntent.putExtra("user_id", ms.getJoinuserid());
			startActivity(myIntent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		// Unlike most targets, scanning does not depend on ms and works before the date info
		// arrives.
		case R.id.myappointmentsuccess_imageview_lightid: // 扫一扫
			Intent intent1 = new Intent(this, CaptureActivity.class);
			// The scan result comes back through onActivityResult with request code ADD_FRIEND.
			startActivityForResult(intent1, ADD_FRIEND);
			overridePendingTransition(R.anim.lefttomiddle,
					R.anim.middletoright);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.myappointmentsuccess_imageview_timeid: // 投诉
			// Only the date id is passed to the complaint screen.
			if (ms == null) break;
			Intent complaintIntent = new Intent(this, ComplaintsActivity.class);
			complaintIntent.putExtra("dateid", ms.getDateid());
			startActivity(complaintIntent);
			break;
		default:
			break;

		}
	}

	/**
	 * Request code that ties the scan launch to its result handling.
	 */
	public static final int ADD_FRIEND = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are left to the base-class call above.
		if (requestCode == ADD_FRIEND) { // 扫一扫: 扫到的用户加为好友
			MyFriendActivity.addScannedFriend(this, resultCode, data, null);
		}
	}

}
