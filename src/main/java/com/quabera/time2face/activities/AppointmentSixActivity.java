package com.quabera.time2face.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accumulation.imageblurring.app.util.FastBlur;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.AppointEntity1;
import com.quabera.time2face.entity.AppointEntity2;
import com.quabera.time2face.entity.AppointEntity3;
import com.quabera.time2face.entity.AppointEntity4;
import com.quabera.time2face.entity.AppointEntity5;
import com.quabera.time2face.entity.AppointEntity6;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.image.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppointmentSixActivity extends BaseActivity implements
		View.OnClickListener {
	private View otherappointment_titleback;// 第一个返回按钮
	private TextView otherappointment_index;// 第一个获取状态后的显示
	private TextView otherappointment_km;// 第一个显示公里数的

	private RelativeLayout otherappointment_peopleimageview_relativeid0,
			otherappointment_peopleimageview_relativeid1,// 头像加文字的
			otherappointment_peopleimageview_relativeid2;

	private RelativeLayout otherappointment_peopleimageview_relativeid3,
			otherappointment_peopleimageview_relativeid4,
			otherappointment_peopleimageview_relativeid5;

	private ImageView otherappointment_middleframeiamgeview_camera17;// 我要加入的相机
	private ImageView otherappointment_emptyimageview_id0,
			otherappointment_emptyimageview_id1,// 空头像加文字
			otherappointment_emptyimageview_id2;// 空头像加文字

	private ImageView otherappointment_emptyimageview_id3,
			otherappointment_emptyimageview_id4,
			otherappointment_emptyimageview_id5;

	private ImageView otherappointment_isbuycolor;// 选择是否有自己的相机

	private TextView otherappointment_peopleimageview_relativetextviewnameid0,
			otherappointment_peopleimageview_relativetextviewnameid1,// 加入聚会的名字
			otherappointment_peopleimageview_relativetextviewnameid2;// 加入聚会的名字
	private TextView otherappointment_peopleimageview_relativetextviewnameid3,
			otherappointment_peopleimageview_relativetextviewnameid4,
			otherappointment_peopleimageview_relativetextviewnameid5;// 加入聚会的名字
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid0,
			otherappointment_peopleimageview_relativeimageviewid1,// 头像
			otherappointment_peopleimageview_relativeimageviewid2;// 头像
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid3,
			otherappointment_peopleimageview_relativeimageviewid4,
			otherappointment_peopleimageview_relativeimageviewid5;// 头像

	private ImageView otherappointment_sex;// 性别
	private TextView otherappointment_manindex;// 中间美团的各种显示
	private TextView otherappointment_avg_price;// 现在的价格
	private TextView otherappointment_avg_address;// 最后的地点
	private TextView otherappointment_middleframetextview_time;// 时间

	private ImageView otherappointment_middleframeimage_dp11,
			otherappointment_middleframeimage_dp12,
			otherappointment_middleframeimage_dp13;// 评论的头像

	private ImageView otherappointment_middleframeimage_dp14,
			otherappointment_middleframeimage_dp15;// 评论的头像

	private ImageView otherappointment_middleframeimage_bigimagestar11,
			otherappointment_middleframeimage_bigimagestar12,
			otherappointment_middleframeimage_bigimagestar13;// 评论星级

	private ImageView otherappointment_middleframeimage_bigimagestar14,
			otherappointment_middleframeimage_bigimagestar15;// 评论星级

	private ImageView otherappointment_middleframeimage_bigimage10;// 第几张图片

	private RelativeLayout otherappointment_middleframeimageview_talk30;// 评论朋友
																		// 写评论界面
	private ImageView loction, chat;// 第二个 第三个按钮

	private ImageView imgtext0, imgtext1;

	private TextView otherappointment_middleframetextview_location22;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	String datetime = null;
	String datetype = null;// 加入购买
	String detail = null;
	String deviceid = null;// 设备编号
	String dianpingid = null;// 点评总数
	String facepic = null;// 脸的数量
	String facetime = null;// 照片第几张加上时间框起始
	String isbuy = null;// 是否需要有自己的相机
	String iscamera = null;
	String lampnum = null;// 灯号
	String latitude = null;// 当前活动地纬度
	String longitude = null;// 当前活动地经度
	String needsex = null;// 需要性别
	String location = null;// 地址
	String sex = null;// 性别
	String seatnum = null;// 剩余空位
	String star = null;
	String message = null;// 消息
	String dianpingurl = null;// 点评地址推荐美团的评论
	String price = null;// 文字  价格
	String rating = null;// 文字   评论
	String regions = null;// 第二个图片的文字
	String distance = null;// 下面的文字

	private String backtype = null;

	private RelativeLayout mymessage_item_yes;// 评论内容父布局
	private RelativeLayout mymessage_item_no;// 没内容
	private ImageView dp_ImgView;// 头像
	private TextView dp_name;
	private TextView dp_time;// 前几天
	private TextView dp_content;// 文本
	private EditText pl_writeinfo;// 文本
	private TextView tv_ok;// 发布
	private TextView tv_pl;// 评论

	private String dp_strimage = null;
	private String dp_strname = null;
	private String dp_strcontent = null;
	private String dp_strtime = null;
	private String dp_strnum = null;
	private RelativeLayout relativeLayout1;

	private String other_userid = null;
	private String contentinfo = null;
	private ContactUser user;
	private String userid = null;
	private String dateid = null;

	private AppointEntity ae;
	AppointEntity1 ae1;// 人信息
	AppointEntity2 ae2;
	AppointEntity3 ae3;
	AppointEntity4 ae4;
	AppointEntity5 ae5;
	AppointEntity6 ae6;
	Bitmap bitmap, bitmap0, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;

	// 手机大小的数量
	int screenWidthDip;// 宽度
	int screenHeightDip;// 高度

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				if (ae1 != null) {
					showView1();
				} else {
					otherappointment_emptyimageview_id0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid0
							.setVisibility(View.GONE);
				}
			}
				break;
			case 2: {
				if (ae2 != null) {
					showView2();
				} else {
					otherappointment_emptyimageview_id1.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid1
							.setVisibility(View.GONE);
				}

			}
				break;
			case 3: {
				if (ae3 != null) {
					showView3();
				} else {
					otherappointment_emptyimageview_id2.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid2
							.setVisibility(View.GONE);
				}

			}
				break;
			case 4: {
				if (ae4 != null) {
					showView4();
				} else {
					otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid3
							.setVisibility(View.GONE);
				}

			}
				break;
			case 8: {
				if (ae5 != null) {
					showView5();
				} else {
					otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid4
							.setVisibility(View.GONE);
				}
			}
				break;
			case 9: {
				if (ae6 != null) {
					showView6();
				} else {
					otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid5
							.setVisibility(View.GONE);
				}
			}
				break;
			case 6: {
				if (screenWidthDip == 640 && (screenHeightDip == 960)) {
					mymessage_item_no.setVisibility(View.GONE);
					relativeLayout1.setVisibility(View.GONE);
				} else {
					mymessage_item_yes.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(dp_strimage, dp_ImgView, options);
					dp_name.setText(dp_strname);
					dp_content.setText(dp_strcontent);
					dp_time.setText(dp_strtime.substring(10));
					pl_writeinfo.setText(""); // 为空起到提示的作用
				}

				tv_pl.setText(dp_strnum + "条评论");
			}

				break;
			case 10: {
					otherappointment_emptyimageview_id0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid0.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.GONE);
					otherappointment_emptyimageview_id1.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid1.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.GONE);
					otherappointment_emptyimageview_id2.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid2.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.GONE);
					
					otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid3.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.GONE);
					otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid4.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.GONE);
					otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativeid5.setVisibility(View.GONE);
					otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.GONE);
			
				}
				break;
			case 11:
				if (bitmap0 != null) {
					otherappointment_peopleimageview_relativeimageviewid0
							.setImageBitmap(bitmap0);
					applyBlur(otherappointment_peopleimageview_relativeimageviewid0,
							text0);
				}
				break;
			case 12: {
				if (bitmap1 != null) {
					otherappointment_peopleimageview_relativeimageviewid1
							.setImageBitmap(bitmap1);
					applyBlur(otherappointment_peopleimageview_relativeimageviewid1,
							text1);
				}
			}
				break;
			case 13: {
				if (bitmap2 != null) {
					otherappointment_peopleimageview_relativeimageviewid2
							.setImageBitmap(bitmap2);
					applyBlur(otherappointment_peopleimageview_relativeimageviewid2,
							text2);
				}
			}
				break;
			case 14: {
				if (bitmap3 != null) {
					otherappointment_peopleimageview_relativeimageviewid3
							.setImageBitmap(bitmap3);
					applyBlur(otherappointment_peopleimageview_relativeimageviewid3,
							text3);
				}
			}
				break;
			case 15: {
				if (bitmap4 != null) {
					otherappointment_peopleimageview_relativeimageviewid4
							.setImageBitmap(bitmap4);
					applyBlur(otherappointment_peopleimageview_relativeimageviewid4,
							text4);
				}
			}
				break;
			case 16:
				if (bitmap5 != null) {
					otherappointment_peopleimageview_relativeimageviewid5
							.setImageBitmap(bitmap5);
					applyBlur(otherappointment_peopleimageview_relativeimageviewid5,
							text5);
				}
				break;

			case 17: {
				if (bitmap != null) {
					imgtext0.setImageBitmap(bitmap);
					applyBlur(imgtext0, imgtext1);
				}
			}
				break;
			}
		}

	};
	private RoundImageView text0;
	private RoundImageView text1;
	private RoundImageView text2;
	private RoundImageView text3;
	private RoundImageView text4;
	private RoundImageView text5;

	private void applyBlur(final ImageView image, final ImageView text) {

		image.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						image.getViewTreeObserver().removeOnPreDrawListener(
								this);
						image.buildDrawingCache();
						Bitmap bmp = image.getDrawingCache();
						blur(bmp, text);
						return true;
					}
				});

	}

	private void blur(Bitmap bkg, View view) {
		float scaleFactor = 1; // 图片缩放比例；
		float radius = 20;// 模糊程度
		Bitmap overlay = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor); // 平移
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);// 缩放
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlurJniArray(overlay, (int) radius, true);
		view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
	}

}
