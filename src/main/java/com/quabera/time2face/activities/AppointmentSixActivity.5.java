package com.quabera.time2face.activities;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity4;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.image.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppointmentSixActivity extends BaseActivity implements
		View.OnClickListener {

	private String userid = null;

	private RelativeLayout otherappointment_peopleimageview_relativeid0;
	private RelativeLayout otherappointment_peopleimageview_relativeid1;
	private RelativeLayout otherappointment_peopleimageview_relativeid2;
	private RelativeLayout otherappointment_peopleimageview_relativeid3;
	private RelativeLayout otherappointment_peopleimageview_relativeid4;
	private RelativeLayout otherappointment_peopleimageview_relativeid5;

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

	private TextView otherappointment_peopleimageview_relativetextviewnameid0;
	private TextView otherappointment_peopleimageview_relativetextviewnameid1;
	private TextView otherappointment_peopleimageview_relativetextviewnameid2;
	private TextView otherappointment_peopleimageview_relativetextviewnameid3;
	private TextView otherappointment_peopleimageview_relativetextviewnameid4;
	private TextView otherappointment_peopleimageview_relativetextviewnameid5;

	AppointEntity4 ae4;

	private DisplayImageOptions options;
	private ContactUser user;
	private ImageLoader mImageLoader;
	Bitmap bitmap0, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;

	public void showView4() {
		if (ae4.getSeat().endsWith("1")) {
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			if (ae4.getSex() != null
					&& ae4.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid0
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae4.getSex() != null
					&& ae4.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid0
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			if (ae4.getIsanonymous() != null
					&& ae4.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid0
							.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid0
							.setText(ae4.getNickname());
					mImageLoader.displayImage(ae4.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid0, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid0
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap0 = mImageLoader.loadImageSync(ae4
									.getFacepic());
							handler.sendEmptyMessage(11);
						};
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid0
						.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid0
						.setText(ae4.getNickname());
				mImageLoader.displayImage(ae4.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid0, options);
			}
		} else if (ae4.getSeat().endsWith("2")) {
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			if (ae4.getSex() != null
					&& ae4.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid1
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae4.getSex() != null
					&& ae4.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid1
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);
			if (ae4.getIsanonymous() != null
					&& ae4.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid1
							.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid1
							.setText(ae4.getNickname());
					mImageLoader.displayImage(ae4.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid1, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid1
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap1 = mImageLoader.loadImageSync(ae4
									.getFacepic());
							handler.sendEmptyMessage(12);
						};
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid1
						.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid1
						.setText(ae4.getNickname());
				mImageLoader.displayImage(ae4.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid1, options);
			}
		} else if (ae4.getSeat().endsWith("3")) {
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			if (ae4.getSex() != null
					&& ae4.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid2
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae4.getSex() != null
					&& ae4.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid2
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			if (ae4.getIsanonymous() != null
					&& ae4.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid2
							.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid2
							.setText(ae4.getNickname());
					mImageLoader.displayImage(ae4.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid2, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid2
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap2 = mImageLoader.loadImageSync(ae4
									.getFacepic());
							handler.sendEmptyMessage(13);
						};
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid2
						.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid2
						.setText(ae4.getNickname());
				mImageLoader.displayImage(ae4.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid2, options);
			}
		} else if (ae4.getSeat().endsWith("4")) {
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			if (ae4.getSex() != null
					&& ae4.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid3
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae4.getSex() != null
					&& ae4.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid3
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);
			if (ae4.getIsanonymous() != null
					&& ae4.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid3
							.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid3
							.setText(ae4.getNickname());
					mImageLoader.displayImage(ae4.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid3, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid3
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap3 = mImageLoader.loadImageSync(ae4
									.getFacepic());
							handler.sendEmptyMessage(14);
						};
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid3
						.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid3
						.setText(ae4.getNickname());
				mImageLoader.displayImage(ae4.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid3, options);
			}
		} else if (ae4.getSeat().endsWith("5")) {
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			if (ae4.getSex() != null
					&& ae4.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid4
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae4.getSex() != null
					&& ae4.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid4
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);
			if (ae4.getIsanonymous() != null
					&& ae4.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid4
							.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid4
							.setText(ae4.getNickname());
					mImageLoader.displayImage(ae4.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid4, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid4
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap4 = mImageLoader.loadImageSync(ae4
									.getFacepic());
							handler.sendEmptyMessage(15);
						};
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid4
						.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid4
						.setText(ae4.getNickname());
				mImageLoader.displayImage(ae4.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid4, options);
			}
		} else if (ae4.getSeat().endsWith("6")) {
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			if (ae4.getSex() != null
					&& ae4.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid5
						.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae4.getSex() != null
					&& ae4.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid5
						.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);
			if (ae4.getIsanonymous() != null
					&& ae4.getIsanonymous().contains("1")) {
				if (userid.endsWith(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid5
							.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid5
							.setText(ae4.getNickname());
					mImageLoader.displayImage(ae4.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid5, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid5
							.setVisibility(View.GONE);
					new Thread() {
						public void run() {
							bitmap5 = mImageLoader.loadImageSync(ae4
									.getFacepic());
							handler.sendEmptyMessage(16);
						};
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid5
						.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid5
						.setText(ae4.getNickname());
				mImageLoader.displayImage(ae4.getFacepic(),
						otherappointment_peopleimageview_relativeimageviewid5, options);
			}
		}
	}
}
