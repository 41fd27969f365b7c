package com.quabera.time2face.activities;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity3;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.image.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppointmentSixActivity extends BaseActivity implements
		View.OnClickListener {
	// 拿到布局的控件
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid0;
	private TextView otherappointment_peopleimageview_relativetextviewnameid0;
	private RelativeLayout otherappointment_peopleimageview_relativeid0;
	private ImageView otherappointment_emptyimageview_id0;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid1;
	private TextView otherappointment_peopleimageview_relativetextviewnameid1;
	private RelativeLayout otherappointment_peopleimageview_relativeid1;
	private ImageView otherappointment_emptyimageview_id1;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid2;
	private TextView otherappointment_peopleimageview_relativetextviewnameid2;
	private RelativeLayout otherappointment_peopleimageview_relativeid2;
	private ImageView otherappointment_emptyimageview_id2;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid3;
	private TextView otherappointment_peopleimageview_relativetextviewnameid3;
	private RelativeLayout otherappointment_peopleimageview_relativeid3;
	private ImageView otherappointment_emptyimageview_id3;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid4;
	private TextView otherappointment_peopleimageview_relativetextviewnameid4;
	private RelativeLayout otherappointment_peopleimageview_relativeid4;
	private ImageView otherappointment_emptyimageview_id4;
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid5;
	private TextView otherappointment_peopleimageview_relativetextviewnameid5;
	private RelativeLayout otherappointment_peopleimageview_relativeid5;
	private ImageView otherappointment_emptyimageview_id5;

	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	// 缓存图片
	Bitmap bitmap0;
	Bitmap bitmap1;
	Bitmap bitmap2;
	Bitmap bitmap3;
	Bitmap bitmap4;
	Bitmap bitmap5;

	private ContactUser user;
	private String userid = null;

	AppointEntity3 ae3;

	public void showView3() {
		// 设置座位头像-----------------------------------------
		// -根据第0个座的状态来确定座位是否可以坐人
		if (ae3.getSeat().endsWith("1")) {
			otherappointment_peopleimageview_relativeid0
					.setVisibility(View.VISIBLE);
			if (ae3.getSex() != null
					&& ae3.getSex().contains("0")) {// 女---------
				otherappointment_peopleimageview_relativeid0
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae3.getSex() != null
					&& ae3.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid0
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			if (ae3.getIsanonymous() != null
					&& ae3.getIsanonymous().contains("1")) {
				// 根据用户ID来确定谁显示用户头像,谁显示默认头像
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid0
							.setVisibility(View.VISIBLE);// 显示用户名
					otherappointment_peopleimageview_relativetextviewnameid0
							.setText(ae3.getNickname());// 加载用户名
					mImageLoader.displayImage(ae3.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid0,
							options);// 加载该用户的头像
				} else {
					otherappointment_peopleimageview_relativetextviewnameid0
							.setVisibility(View.GONE);

					new Thread() {
						public void run() {
							bitmap0 = mImageLoader
									.loadImageSync(ae3.getFacepic());
							handler.sendEmptyMessage(11);
						}
					}.start();
				}
			} else {

				otherappointment_peopleimageview_relativetextviewnameid0
						.setVisibility(View.VISIBLE);// 显示用户名
				otherappointment_peopleimageview_relativetextviewnameid0
						.setText(ae3.getNickname());// 加载用户名
				mImageLoader.displayImage(ae3.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid0,
						options);// 加载该用户的头像
			}
		} else if (ae3.getSeat().endsWith("2")) {
			// -根据第1个座的状态来确定座位是否可以坐人
			otherappointment_peopleimageview_relativeid1
					.setVisibility(View.VISIBLE);
			if (ae3.getSex() != null
					&& ae3.getSex().contains("0")) {// 女---------
				otherappointment_peopleimageview_relativeid1
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae3.getSex() != null
					&& ae3.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid1
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			if (ae3.getIsanonymous() != null
					&& ae3.getIsanonymous().contains("1")) {
				// 根据用户ID来确定谁显示用户头像,谁显示默认头像
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid1
							.setVisibility(View.VISIBLE);// 显示用户名
					otherappointment_peopleimageview_relativetextviewnameid1
							.setText(ae3.getNickname());// 加载用户名
					mImageLoader.displayImage(ae3.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid1,
							options);// 加载该用户的头像
				} else {
					otherappointment_peopleimageview_relativetextviewnameid1
							.setVisibility(View.GONE);

					new Thread() {
						public void run() {
							bitmap1 = mImageLoader
									.loadImageSync(ae3.getFacepic());
							handler.sendEmptyMessage(12);
						}
					}.start();
				}
			} else {

				otherappointment_peopleimageview_relativetextviewnameid1
						.setVisibility(View.VISIBLE);// 显示用户名
				otherappointment_peopleimageview_relativetextviewnameid1
						.setText(ae3.getNickname());// 加载用户名
				mImageLoader.displayImage(ae3.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid1,
						options);// 加载该用户的头像
			}
		} else if (ae3.getSeat().endsWith("3")) {
			// -根据第2个座的状态来确定座位是否可以坐人
			otherappointment_peopleimageview_relativeid2
					.setVisibility(View.VISIBLE);
			if (ae3.getSex() != null
					&& ae3.getSex().contains("0")) {// 女---------
				otherappointment_peopleimageview_relativeid2
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae3.getSex() != null
					&& ae3.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid2
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			if (ae3.getIsanonymous() != null
					&& ae3.getIsanonymous().contains("1")) {
				// 根据用户ID来确定谁显示用户头像,谁显示默认头像
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid2
							.setVisibility(View.VISIBLE);// 显示用户名
					otherappointment_peopleimageview_relativetextviewnameid2
							.setText(ae3.getNickname());// 加载用户名
					mImageLoader.displayImage(ae3.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid2,
							options);// 加载该用户的头像
				} else {
					otherappointment_peopleimageview_relativetextviewnameid2
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap2 = mImageLoader
									.loadImageSync(ae3.getFacepic());
							handler.sendEmptyMessage(13);
						}
					}.start();
				}
			} else {

				otherappointment_peopleimageview_relativetextviewnameid2
						.setVisibility(View.VISIBLE);// 显示用户名
				otherappointment_peopleimageview_relativetextviewnameid2
						.setText(ae3.getNickname());// 加载用户名
				mImageLoader.displayImage(ae3.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid2,
						options);// 加载该用户的头像
			}
		} else if (ae3.getSeat().endsWith("4")) {
			// -根据第3个座的状态来确定座位是否可以坐人
			otherappointment_peopleimageview_relativeid3
					.setVisibility(View.VISIBLE);
			if (ae3.getSex() != null
					&& ae3.getSex().contains("0")) {// 女---------
				otherappointment_peopleimageview_relativeid3
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae3.getSex() != null
					&& ae3.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid3
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			if (ae3.getIsanonymous() != null
					&& ae3.getIsanonymous().contains("1")) {
				// 根据用户ID来确定谁显示用户头像,谁显示默认头像
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid3
							.setVisibility(View.VISIBLE);// 显示用户名
					otherappointment_peopleimageview_relativetextviewnameid3
							.setText(ae3.getNickname());// 加载用户名
					mImageLoader.displayImage(ae3.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid3,
							options);// 加载该用户的头像
				} else {
					otherappointment_peopleimageview_relativetextviewnameid3
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap3 = mImageLoader
									.loadImageSync(ae3.getFacepic());
							handler.sendEmptyMessage(14);
						}
					}.start();
				}
			} else {

				otherappointment_peopleimageview_relativetextviewnameid3
						.setVisibility(View.VISIBLE);// 显示用户名
				otherappointment_peopleimageview_relativetextviewnameid3
						.setText(ae3.getNickname());// 加载用户名
				mImageLoader.displayImage(ae3.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid3,
						options);// 加载该用户的头像
			}
		} else if (ae3.getSeat().endsWith("5")) {
			// -根据第4个座的状态来确定座位是否可以坐人
			otherappointment_peopleimageview_relativeid4
					.setVisibility(View.VISIBLE);
			if (ae3.getSex() != null
					&& ae3.getSex().contains("0")) {// 女---------
				otherappointment_peopleimageview_relativeid4
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae3.getSex() != null
					&& ae3.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid4
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			if (ae3.getIsanonymous() != null
					&& ae3.getIsanonymous().contains("1")) {
				// 根据用户ID来确定谁显示用户头像,谁显示默认头像
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid4
							.setVisibility(View.VISIBLE);// 显示用户名
					otherappointment_peopleimageview_relativetextviewnameid4
							.setText(ae3.getNickname());// 加载用户名
					mImageLoader.displayImage(ae3.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid4,
							options);// 加载该用户的头像
				} else {
					otherappointment_peopleimageview_relativetextviewnameid4
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap4 = mImageLoader
									.loadImageSync(ae3.getFacepic());
							handler.sendEmptyMessage(15);
						}
					}.start();
				}
			} else {

				otherappointment_peopleimageview_relativetextviewnameid4
						.setVisibility(View.VISIBLE);// 显示用户名
				otherappointment_peopleimageview_relativetextviewnameid4
						.setText(ae3.getNickname());// 加载用户名
				mImageLoader.displayImage(ae3.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid4,
						options);// 加载该用户的头像
			}
		} else if (ae3.getSeat().endsWith("6")) {
			// -根据第5个座的状态来确定座位是否可以坐人
			otherappointment_peopleimageview_relativeid5
					.setVisibility(View.VISIBLE);
			if (ae3.getSex() != null
					&& ae3.getSex().contains("0")) {// 女---------
				otherappointment_peopleimageview_relativeid5
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae3.getSex() != null
					&& ae3.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid5
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			if (ae3.getIsanonymous() != null
					&& ae3.getIsanonymous().contains("1")) {
				// 根据用户ID来确定谁显示用户头像,谁显示默认头像
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid5
							.setVisibility(View.VISIBLE);// 显示用户名
					otherappointment_peopleimageview_relativetextviewnameid5
							.setText(ae3.getNickname());// 加载用户名
					mImageLoader.displayImage(ae3.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid5,
							options);// 加载该用户的头像
				} else {
					otherappointment_peopleimageview_relativetextviewnameid5
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap5 = mImageLoader
									.loadImageSync(ae3.getFacepic());
							handler.sendEmptyMessage(16);
						}
					}.start();
				}
			} else {

				otherappointment_peopleimageview_relativetextviewnameid5
						.setVisibility(View.VISIBLE);// 显示用户名
				otherappointment_peopleimageview_relativetextviewnameid5
						.setText(ae3.getNickname());// 加载用户名
				mImageLoader.displayImage(ae3.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid5,
						options);// 加载该用户的头像
			}
		}
	}
}
