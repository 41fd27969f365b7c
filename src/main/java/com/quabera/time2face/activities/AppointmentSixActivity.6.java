package com.quabera.time2face.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity5;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.image.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppointmentSixActivity extends BaseActivity implements View.OnClickListener {

	private ImageView otherappointment_emptyimageview_id0,
			otherappointment_emptyimageview_id1,
			otherappointment_emptyimageview_id2,
			otherappointment_emptyimageview_id3,
			otherappointment_emptyimageview_id4,
			otherappointment_emptyimageview_id5;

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

	private TextView otherappointment_peopleimageview_relativetextviewnameid0,
			otherappointment_peopleimageview_relativetextviewnameid1,
			otherappointment_peopleimageview_relativetextviewnameid2,
			otherappointment_peopleimageview_relativetextviewnameid3,
			otherappointment_peopleimageview_relativetextviewnameid4,
			otherappointment_peopleimageview_relativetextviewnameid5;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	private ContactUser user;
	private String userid = null;

	AppointEntity5 ae5;

	Bitmap bitmap0, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;

	
	/*
	 * 设置基本信息
	 */
	public void showView5() {
		if (ae5.getSeat().endsWith("1")) {
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			if (ae5.getSex() != null && ae5.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae5.getSex() != null	&& ae5.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			if (ae5.getIsanonymous() != null && ae5.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					// 说明是自己发的约约，用户自己可以查看自己的小头像和昵称
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid0.setText(ae5.getNickname());
					mImageLoader.displayImage(ae5.getFacepic(),	otherappointment_peopleimageview_relativeimageviewid0, options);
				} else {
					// 说明该约不是自己发的，普通用户只能看到小图标
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap0 = mImageLoader.loadImageSync(ae5.getFacepic());// 启动下载图片的封装方法
							handler.sendEmptyMessage(11);
						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid0.setText(ae5.getNickname());
				mImageLoader.displayImage(ae5.getFacepic(),otherappointment_peopleimageview_relativeimageviewid0, options);
			}
		} else if (ae5.getSeat().endsWith("2")) {
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			if (ae5.getSex() != null && ae5.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae5.getSex() != null && ae5.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			if (ae5.getIsanonymous() != null && ae5.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					// 说明是自己发的约约，用户自己可以查看自己的小头像和昵称
					otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid1.setText(ae5.getNickname());
					mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid1,
							options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap1 = mImageLoader.loadImageSync(ae5
									.getFacepic());// 启动下载图片的封装方法
							handler.sendEmptyMessage(12);
						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid1.setText(ae5.getNickname());
				mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid1,
						options);
			}

		} else if (ae5.getSeat().endsWith("3")) {
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			if (ae5.getSex() != null && ae5.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae5.getSex() != null && ae5.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			if (ae5.getIsanonymous() != null && ae5.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					// 说明是自己发的约约，用户自己可以查看自己的小头像和昵称
					otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid2.setText(ae5.getNickname());
					mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid2,
							options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap2 = mImageLoader.loadImageSync(ae5
									.getFacepic());// 启动下载图片的封装方法
							handler.sendEmptyMessage(13);
						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid2.setText(ae5.getNickname());
				mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid2,
						options);
			}
		} else if (ae5.getSeat().endsWith("4")) {
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			if (ae5.getSex() != null && ae5.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae5.getSex() != null && ae5.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			if (ae5.getIsanonymous() != null && ae5.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					// 说明是自己发的约约，用户自己可以查看自己的小头像和昵称
					otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid3.setText(ae5.getNickname());
					mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid3,
							options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap3 = mImageLoader.loadImageSync(ae5
									.getFacepic());// 启动下载图片的封装方法
							handler.sendEmptyMessage(14);
						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid3.setText(ae5.getNickname());
				mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid3,
						options);
			}
		} else if (ae5.getSeat().endsWith("5")) {
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			if (ae5.getSex() != null && ae5.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae5.getSex() != null && ae5.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			if (ae5.getIsanonymous() != null && ae5.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					// 说明是自己发的约约，用户自己可以查看自己的小头像和昵称
					otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid4.setText(ae5.getNickname());
					mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid4,
							options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap4 = mImageLoader.loadImageSync(ae5
									.getFacepic());// 启动下载图片的封装方法
							handler.sendEmptyMessage(15);
						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid4.setText(ae5.getNickname());
				mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid4,
						options);
			}
		} else if (ae5.getSeat().endsWith("6")) {
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			if (ae5.getSex() != null && ae5.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae5.getSex() != null && ae5.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			if (ae5.getIsanonymous() != null && ae5.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					// 说明是自己发的约约，用户自己可以查看自己的小头像和昵称
					otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid5.setText(ae5.getNickname());
					mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid5,
							options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap5 = mImageLoader.loadImageSync(ae5
									.getFacepic());// 启动下载图片的封装方法
							handler.sendEmptyMessage(16);
						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid5.setText(ae5.getNickname());
				mImageLoader.displayImage(ae5.getFacepic(), otherappointment_peopleimageview_relativeimageviewid5,options);
			}
		}
	}

}
