package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.establishdate.AddappointmentAllManIndexsActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.AppointEntity1;
import com.quabera.time2face.entity.AppointEntity2;
import com.quabera.time2face.entity.AppointEntity3;
import com.quabera.time2face.entity.AppointEntity4;
import com.quabera.time2face.entity.AppointEntity5;
import com.quabera.time2face.entity.AppointEntity6;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.image.RoundImageView;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressWarnings("deprecation")
public class AppointmentSixActivity extends BaseActivity implements
		View.OnClickListener {
	private String backtype = null;
	private String other_userid = null;
	private String contentinfo = null;
	private String userid = null;
	private String dateid = null;
	String needsex = null;
	private ContactUser user;
	private RelativeLayout mymessage_item_yes;
	private ImageView dp_ImgView;
	private TextView tv_ok;
	private TextView tv_pl;
	private ImageView loction;
	private ImageView chat;

	private EditText pl_writeinfo;
	private View otherappointment_titleback;

	private ImageLoader mImageLoader;
	private ImageView otherappointment_emptyimageview_id0;
	private ImageView otherappointment_emptyimageview_id1;
	private ImageView otherappointment_emptyimageview_id2;
	private ImageView otherappointment_emptyimageview_id3;
	private ImageView otherappointment_emptyimageview_id4;
	private ImageView otherappointment_emptyimageview_id5;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid0;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid1;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid2;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid3;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid4;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid5;
	private RelativeLayout otherappointment_middleframeimageview_talk30;
	private ImageView otherappointment_middleframeimage_bigimage10;

	private AppointEntity ae;
	AppointEntity1 ae1;
	AppointEntity2 ae2;
	AppointEntity3 ae3;
	AppointEntity4 ae4;
	AppointEntity5 ae5;
	AppointEntity6 ae6;
	int screenWidthDip;
	int screenHeightDip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addappointment);
		// 初始化用户信息
		user = ModelContext.getInstance().getUser(mContext);

		mImageLoader = ImageLoader.getInstance();
		// 利用getDefaultDisplay()方法获得屏幕的分辨率
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Log.e(TAG + "  getDefaultDisplay", "screenWidth=" + screenWidth
				+ "; screenHeight=" + screenHeight);

		// 创建一个DisplayMetrics对象
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		float density = dm.density;
		int densityDPI = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		Log.e(TAG + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + "  DisplayMetrics", "density=" + density + "; densityDPI="
				+ densityDPI);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.e(TAG + "  DisplayMetrics(111)", "screenWidth=" + screenWidth
				+ "; screenHeight=" + screenHeight);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 手机屏幕的物理分辨率
		density = dm.density;
		densityDPI = dm.densityDpi;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;

		Log.e(TAG + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + "  DisplayMetrics", "density=" + density + "; densityDPI="
				+ densityDPI);

		screenWidthDip = dm.widthPixels;
		screenHeightDip = dm.heightPixels;
		Log.e(TAG + "  DisplayMetrics(222)", "screenWidthDip=" + screenWidthDip
				+ "; screenHeightDip=" + screenHeightDip);

		screenWidth = (int) (dm.widthPixels * density + 0.5f);

		screenHeight = (int) (dm.heightPixels * density + 0.5f);

		try {
			Intent i = getIntent();
			ae = (AppointEntity) i.getSerializableExtra("data");
			backtype = i.getStringExtra("backtype");

			dateid = ae.getDateid();

		} catch (Exception e) {
			e.printStackTrace();
		}
		findV();
		setCl();

	}

	/**
	 * 设置点击事件
	 */
	private void setCl() {

		otherappointment_peopleimageview_relativeimageviewid0.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid1.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid2.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid3.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid4.setOnClickListener(this);
		otherappointment_peopleimageview_relativeimageviewid5.setOnClickListener(this);

		otherappointment_emptyimageview_id0.setOnClickListener(this);
		otherappointment_emptyimageview_id1.setOnClickListener(this);
		otherappointment_emptyimageview_id2.setOnClickListener(this);
		otherappointment_emptyimageview_id3.setOnClickListener(this);
		otherappointment_emptyimageview_id4.setOnClickListener(this);
		otherappointment_emptyimageview_id5.setOnClickListener(this);

		otherappointment_titleback.setOnClickListener(this);
		otherappointment_middleframeimageview_talk30.setOnClickListener(this);
		otherappointment_middleframeimage_bigimage10.setOnClickListener(this);

		mymessage_item_yes.setOnClickListener(this);
		dp_ImgView.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_pl.setOnClickListener(this);
		loction.setOnClickListener(this);
		chat.setOnClickListener(this);
		pl_writeinfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.view_back:// 返回

			if (backtype != null) {
				finish();
				overridePendingTransition(R.anim.flip_horizontal_in,
						R.anim.flip_horizontal_out);
			} else {
				finish();
				setAimation(2);
			}

			break;

		case R.id.tv_pl:// 评论列表

			Intent iny = new Intent(this, DiscussActivity.class);
			iny.putExtra("dateid", dateid);
			iny.putExtra("name", ae.getNickname());

			startActivity(iny);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		case R.id.otherappointment_emptyimageview_id0:
			if (userid != null && userid.endsWith(user.getUserid())) {
			} else {

				if (user.getSex().endsWith(needsex)) {
					Intent ine = new Intent(this,
							RegistrationformActivity.class);
					ine.putExtra("type", "1");
					ine.putExtra("dateid", dateid);
					startActivity(ine);

				} else if ("2".endsWith(needsex)) {
					Intent inet = new Intent(this,
							RegistrationformActivity.class);
					inet.putExtra("type", "1");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}

			}
			break;

		case R.id.otherappointment_peopleimageview_relativeimageviewid0:

			if (userid != null && userid.endsWith(user.getUserid())) {
				intentStart("1");

			} else {
				if (ae1 != null) {
					viewMess1();
				} else if (ae2 != null) {
					viewMess1();
				} else if (ae3 != null) {
					viewMess1();
				} else if (ae4 != null) {
					viewMess1();
				} else if (ae5 != null) {
					viewMess1();
				} else if (ae6 != null) {
					viewMess1();
				}
			}

			break;

		case R.id.otherappointment_emptyimageview_id1:

			if (userid != null && userid.endsWith(user.getUserid())) {
				Log.e("", "\u662f\u81ea\u5df1\u5417 22222222222\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			} else {
				if (user.getSex().endsWith(needsex)) {
					Intent inet = new Intent(this,
							RegistrationformActivity.class);
					inet.putExtra("type", "2");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				} else if ("2".endsWith(needsex)) {
					Intent inet = new Intent(this,
							RegistrationformActivity.class);
					inet.putExtra("type", "2");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}
			}
			break;

		case R.id.otherappointment_peopleimageview_relativeimageviewid1:

			if (userid != null && userid.endsWith(user.getUserid())) {
				intentStart("2");
			} else {
				if (ae2 != null) {
					viewMess2();
				} else if (ae3 != null) {
					viewMess2();
				} else if (ae1 != null) {
					viewMess2();
				} else if (ae4 != null) {
					viewMess2();
				} else if (ae5 != null) {
					viewMess2();
				} else if (ae6 != null) {
					viewMess2();
				}
			}

			break;

		case R.id.otherappointment_emptyimageview_id2: // 3

			if (userid != null && userid.endsWith(user.getUserid())) {
				Log.e("", "\u662f\u81ea\u5df1\u5417 33333333333333\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			} else {
				if (user.getSex().endsWith(needsex)) {
					Intent iner = new Intent(this,
							RegistrationformActivity.class);
					iner.putExtra("type", "3");
					iner.putExtra("dateid", dateid);
					startActivity(iner);
				} else if ("2".endsWith(needsex)) {
					Intent inet = new Intent(this,
							RegistrationformActivity.class);
					inet.putExtra("type", "3");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}
			}
			break;

		case R.id.otherappointment_peopleimageview_relativeimageviewid2:

			if (userid != null && userid.endsWith(user.getUserid())) {

				intentStart("3");
			} else {
				if (ae3 != null) {
					viewMess3();
				} else if (ae1 != null) {
					viewMess3();
				} else if (ae2 != null) {
					viewMess3();
				} else if (ae4 != null) {
					viewMess3();
				} else if (ae5 != null) {
					viewMess3();
				} else if (ae6 != null) {
					viewMess3();
				}
			}

			break;

		case R.id.otherappointment_middleframeimage_bigimage10:

			Intent in = new Intent(this, PersonalHomePageActivity.class);
			in.putExtra("user_id", userid);
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;

		case R.id.chat:// 聊天
			if (userid != null && userid.endsWith(user.getUserid())) {
				Log.e("", "是自己 跳不转！！==");
			} else {
				Intent intnet = new Intent(this, ChatActivity.class);
				intnet.putExtra("data", ae);
				intnet.putExtra("userid", userid);

				startActivity(intnet);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

			break;

		case R.id.loction:
			Intent i = new Intent(this, AddappointmentAllManIndexsActivity.class);
			Log.e("", "getDianpingurl！！==" + ae.getDianpingurl());
			i.putExtra("dianpingurl", ae.getDianpingurl());
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;

		case R.id.otherappointment_emptyimageview_id3:

			if (userid != null && userid.endsWith(user.getUserid())) {

				if (user.getSex().contains("1")) {
				}
			} else {
				if (user.getSex().endsWith(needsex)) {
					Intent iner = new Intent(this,
							RegistrationformActivity.class);
					iner.putExtra("type", "4");
					iner.putExtra("dateid", dateid);
					startActivity(iner);
				} else if ("2".endsWith(needsex)) {
					Intent inet = new Intent(this,
							RegistrationformActivity.class);
					inet.putExtra("type", "4");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}
			}
			break;

		case R.id.otherappointment_peopleimageview_relativeimageviewid3:
			if (userid != null && userid.endsWith(user.getUserid())) {

				intentStart("4");
			} else {
				if (ae3 != null) {
					viewMess4();
				} else if (ae1 != null) {
					viewMess4();
				} else if (ae2 != null) {
					viewMess4();
				} else if (ae4 != null) {
					viewMess4();
				} else if (ae5 != null) {
					viewMess4();
				} else if (ae6 != null) {
					viewMess4();
				}
			}

			break;

		case R.id.otherappointment_emptyimageview_id4:

			if (userid != null && userid.endsWith(user.getUserid())) {
				Log.e("", "\u662f\u81ea\u5df1\u5417 555555555555555\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			} else {
				if (user.getSex().endsWith(needsex)) {
					Intent iner = new Intent(this,
							RegistrationformActivity.class);
					iner.putExtra("type", "5");
					iner.putExtra("dateid", dateid);
					startActivity(iner);
				} else if ("2".endsWith(needsex)) {
					Intent inet = new Intent(this,
							RegistrationformActivity.class);
					inet.putExtra("type", "5");
					inet.putExtra("dateid", dateid);
					startActivity(inet);
				}
			}
			break;

		case R.id.otherappointment_peopleimageview_relativeimageviewid4:

			if (userid != null && userid.endsWith(user.getUserid())) {
				intentStart("5");
			} else {
				if (ae3 != null) {
					viewMess5();
				} else if (ae1 != null) {
					viewMess5();
				} else if (ae2 != null) {
					viewMess5();
				} else if (ae4 != null) {
					viewMess5();
				} else if (ae5 != null) {
					viewMess5();
				} else if (ae6 != null) {
					viewMess5();
				}
			}

			break;

		case R.id.otherappointment_emptyimageview_id5:

			if (userid != null && userid.endsWith(user.getUserid())) {
				Log.e("", "\u662f\u81ea\u5df1\u5417 6666666666666666\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
			} else {
				if (user.getSex().endsWith(needsex)) {
					Intent iner = new Intent(this,
							RegistrationformActivity.class);
					iner.putExtra("type", "6");
					iner.putExtra("dateid", dateid);

					startActivity(iner);
				} else if ("2".endsWith(needsex)) {
					Intent inet = new Intent(this,
							RegistrationformActivity.class);
					inet.putExtra("type", "6");
					inet.putExtra("dateid", dateid);

					startActivity(inet);
				}

			}
			break;

		case R.id.otherappointment_peopleimageview_relativeimageviewid5:

			if (userid != null && userid.endsWith(user.getUserid())) {
				intentStart("6");
			} else {

				if (ae1 != null) {
					viewMess6();
				} else if (ae2 != null) {
					viewMess6();
				} else if (ae3 != null) {
					viewMess6();
				} else if (ae4 != null) {
					viewMess6();
				} else if (ae5 != null) {
					viewMess6();
				} else if (ae6 != null) {
					viewMess6();
				}

			}

			break;
		case R.id.tv_ok:
			contentinfo = pl_writeinfo.getText().toString().trim();
			pl_writeinfo.setSelection(contentinfo.length());

			if (contentinfo.length() > 0) {
				getForDiscussWrite();

			} else {
				ToastUtil.showShort(this, "发送内容不能为空");
			}

			break;

		case R.id.mymessage_item_yes:// 更多
			Intent in9 = new Intent(this, DiscussActivity.class);
			in9.putExtra("dateid", dateid);
			in9.putExtra("name", "我");

			startActivity(in9);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		case R.id.mymessage_item_headpathid:// 个人主界面
			Intent in8 = new Intent(this, PersonalHomePageActivity.class);
			in8.putExtra("user_id", other_userid);
			startActivity(in8);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == 4) {
			if (backtype != null) {
				finish();

				overridePendingTransition(R.anim.flip_horizontal_in,
						R.anim.flip_horizontal_out);
			} else {
				finish();
				setAimation(2);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	// 启动弹窗
	public void intentStart(String type) {
		Intent intent = new Intent(this, OtherpsDialogActivity.class);
		ae = new AppointEntity();
		if (ae1 != null && ae1.getSeat().endsWith(type)) {
			ae.setUserid(ae1.getUserid());

			ae.setJoinid(ae1.getJoinid());
			ae.setStar(ae1.getStar());
			ae.setFacepic(ae1.getFacepic());
			ae.setNickname(ae1.getNickname());

		} else if (ae2 != null && ae2.getSeat().endsWith(type)) {
			ae.setUserid(ae2.getUserid());
			ae.setJoinid(ae2.getJoinid());
			ae.setStar(ae2.getStar());
			ae.setFacepic(ae2.getFacepic());
			ae.setNickname(ae2.getNickname());

		} else if (ae3 != null && ae3.getSeat().endsWith(type)) {
			ae.setUserid(ae3.getUserid());
			ae.setJoinid(ae3.getJoinid());
			ae.setStar(ae3.getStar());
			ae.setFacepic(ae3.getFacepic());
			ae.setNickname(ae3.getNickname());

		} else if (ae4 != null && ae4.getSeat().endsWith(type)) {
			ae.setUserid(ae4.getUserid());
			ae.setJoinid(ae4.getJoinid());
			ae.setStar(ae4.getStar());
			ae.setFacepic(ae4.getFacepic());
			ae.setNickname(ae4.getNickname());

		} else if (ae5 != null && ae5.getSeat().endsWith(type)) {
			ae.setUserid(ae5.getUserid());
			ae.setJoinid(ae5.getJoinid());
			ae.setStar(ae5.getStar());
			ae.setFacepic(ae5.getFacepic());
			ae.setNickname(ae5.getNickname());

		} else if (ae6 != null && ae6.getSeat().endsWith(type)) {
			ae.setUserid(ae6.getUserid());
			ae.setJoinid(ae6.getJoinid());
			ae.setStar(ae6.getStar());
			ae.setFacepic(ae6.getFacepic());
			ae.setNickname(ae6.getNickname());
		}

		intent.putExtra("date", ae);
		startActivity(intent);

	}

}
