/*
 * Shows one appointment with its six seats, using a chain of server calls that starts on every
 * resume. getDateInfo reads the appointment and the creator id, then calls getUserInfo, which sets
 * the creator's nickname in the title and calls getDateInfos; that reads the join list and in turn
 * calls getForDiscuss for one discussion entry. The join-list callback and the avatar worker
 * threads do not touch seat views themselves: they store parsed rows in ae1 to ae6, or pictures in
 * the bitmap fields, and send a numbered message to the shared handler, which updates the views.
 * Each row's seat string, not its place in the list, picks which of the six seat view groups it
 * fills, and comparing the viewer's id with the creator id decides whether anonymous joiners show
 * their names. An empty seat opens registration for a viewer who is not the creator and meets the
 * needed sex; an occupied seat opens a dialog for the creator, and otherwise opens the profile of
 * a joiner who is not anonymous.
 */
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
import android.util.Log;
import com.quabera.time2face.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import com.quabera.time2face.activities.chat.ChatActivity;
import com.quabera.time2face.activities.establishdate.AddappointmentAllManIndexsActivity;
import com.quabera.time2face.models.ModelContext;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Appointment screen with six seats: fills in the seat views of the layout,
 * and loads the latest discussion entry and the user info for the title.
 */
@SuppressWarnings("deprecation")
public class AppointmentSixActivity extends BaseActivity implements
		View.OnClickListener {
	// 拿到布局的控件
	private View otherappointment_titleback;// 第一个返回按钮
	/**
	 * Filled from the detail value of the date-info reply; nothing else in this class writes it.
	 */
	private TextView otherappointment_index;// 第一个获取状态后的显示
	/**
	 * Receives the distance string from the date-info reply as is, with no unit or formatting
	 * added here.
	 */
	private TextView otherappointment_km;// 第一个显示公里数的

	/**
	 * Each of the six seats uses one index k from 0 to 5 across several field groups: this layout,
	 * a placeholder image, a name text, a round avatar and a blur target textk. A join row whose
	 * seat string ends in "1" drives index 0, and one ending in "6" drives index 5. The handler
	 * and the showView methods always switch layout and placeholder to opposite visibility.
	 */
	private RelativeLayout otherappointment_peopleimageview_relativeid0,
			otherappointment_peopleimageview_relativeid1,// 头像加文字的
			otherappointment_peopleimageview_relativeid2;

	private RelativeLayout otherappointment_peopleimageview_relativeid3,
			otherappointment_peopleimageview_relativeid4,
			otherappointment_peopleimageview_relativeid5;

	/**
	 * getDateInfo shows ic_true here only when iscamera equals "1" exactly; any other value,
	 * including null, shows ic_album.
	 */
	private ImageView otherappointment_middleframeiamgeview_camera17;// 我要加入的相机
	/**
	 * Placeholders for free seats. They are click targets that open registration, and getDateInfo
	 * may swap their image to a waiting picture for the creator, or to a disabled picture for a
	 * viewer whose sex does not meet the need.
	 */
	private ImageView otherappointment_emptyimageview_id0,
			otherappointment_emptyimageview_id1,// 空头像加文字
			otherappointment_emptyimageview_id2;// 空头像加文字

	private ImageView otherappointment_emptyimageview_id3,
			otherappointment_emptyimageview_id4,
			otherappointment_emptyimageview_id5;

	/**
	 * Switched by getDateInfo between two drawables, depending on whether isbuy ends in "1".
	 */
	private ImageView otherappointment_isbuycolor;// 选择是否有自己的相机

	private TextView otherappointment_peopleimageview_relativetextviewnameid0,
			otherappointment_peopleimageview_relativetextviewnameid1,// 加入聚会的名字
			otherappointment_peopleimageview_relativetextviewnameid2;// 加入聚会的名字
	private TextView otherappointment_peopleimageview_relativetextviewnameid3,
			otherappointment_peopleimageview_relativetextviewnameid4,
			otherappointment_peopleimageview_relativetextviewnameid5;// 加入聚会的名字
	/**
	 * Round avatar views of occupied seats. They also take clicks. For an anonymous joiner seen by
	 * someone other than the creator, they hold the loaded picture that applyBlur then copies,
	 * blurred, onto the matching text view.
	 */
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid0,
			otherappointment_peopleimageview_relativeimageviewid1,// 头像
			otherappointment_peopleimageview_relativeimageviewid2;// 头像
	private RoundImageView otherappointment_peopleimageview_relativeimageviewid3,
			otherappointment_peopleimageview_relativeimageviewid4,
			otherappointment_peopleimageview_relativeimageviewid5;// 头像

	/**
	 * Creator's sex icon: female when the creator's sex ends in "0", male for any other value.
	 */
	private ImageView otherappointment_sex;// 性别
	/**
	 * Text built in getDateInfo from needsex and lampnum, shown next to the icon in
	 * otherappointment_man.
	 */
	private TextView otherappointment_manindex;// 中间美团的各种显示
	private TextView otherappointment_avg_price;// 现在的价格
	private TextView otherappointment_avg_address;// 最后的地点
	private TextView otherappointment_middleframetextview_time;// 时间

	/**
	 * Five star slots for the rating value of the date-info reply, filled from left to right by
	 * setUserStar.
	 */
	private ImageView otherappointment_middleframeimage_dp11,
			otherappointment_middleframeimage_dp12,
			otherappointment_middleframeimage_dp13;// 评论的头像

	private ImageView otherappointment_middleframeimage_dp14,
			otherappointment_middleframeimage_dp15;// 评论的头像

	/**
	 * Five star slots for the star value of the date-info reply, filled by the same setUserStar
	 * rule as the rating stars.
	 */
	private ImageView otherappointment_middleframeimage_bigimagestar11,
			otherappointment_middleframeimage_bigimagestar12,
			otherappointment_middleframeimage_bigimagestar13;// 评论星级

	private ImageView otherappointment_middleframeimage_bigimagestar14,
			otherappointment_middleframeimage_bigimagestar15;// 评论星级

	/**
	 * Shows the creator's face picture; a click on it opens the creator's personal home page with
	 * userid.
	 */
	private ImageView otherappointment_middleframeimage_bigimage10;// 第几张图片

	private RelativeLayout otherappointment_middleframeimageview_talk30;// 评论朋友
																		// 写评论界面
	private ImageView loction, chat;// 第二个 第三个按钮

	/**
	 * imgtext0 gets the creator's picture through message 17, and imgtext1 then gets a blurred
	 * copy of it as its background.
	 */
	private ImageView imgtext0, imgtext1;

	/**
	 * Location text, the last view set in the date-info reply handling.
	 */
	private TextView otherappointment_middleframetextview_location22;
	/**
	 * Set once in onCreate from the ImageLoader singleton and configured in onResume. Worker
	 * threads call its blocking loadImageSync, and the UI thread calls its displayImage.
	 */
	private ImageLoader mImageLoader;
	/**
	 * Null until the first onResume builds it. getDateInfo is only started after that, so every
	 * displayImage call made from a reply already has it.
	 */
	private DisplayImageOptions options;

	/**
	 * Parsed by fixed character positions in getDateInfo: positions 5 to 10 must hold month and
	 * day as MM-dd, and 11 to 13 the hour. The value must therefore be at least 13 characters
	 * long.
	 */
	String datetime = null;
	String datetype = null;// 加入购买
	String detail = null;
	String deviceid = null;// 设备编号
	String dianpingid = null;// 点评总数
	String facepic = null;// 脸的数量
	String facetime = null;// 照片第几张加上时间框起始
	/**
	 * Only its last character matters: ending in "1" selects qingke_fa02, and anything else
	 * selects qingke_jie02.
	 */
	String isbuy = null;// 是否需要有自己的相机
	String iscamera = null;
	/**
	 * Put into the companion text only when it ends in "1" or "2"; any other value shows the plain
	 * needed-sex text.
	 */
	String lampnum = null;// 灯号
	String latitude = null;// 当前活动地纬度
	String longitude = null;// 当前活动地经度
	/**
	 * Needed sex of joiners, compared by suffix. A viewer qualifies when their own sex ends with
	 * this value, and the value "2" lets any sex qualify.
	 */
	String needsex = null;// 需要性别
	String location = null;// 地址
	/**
	 * Sex of the creator. An ending of "0" or "1" selects the branches of the placeholder logic
	 * and the sex icon in getDateInfo.
	 */
	String sex = null;// 性别
	String seatnum = null;// 剩余空位
	String star = null;
	String message = null;// 消息
	/**
	 * Taken from the date-info reply and passed to AddappointmentAllManIndexsActivity when the
	 * location button is clicked.
	 */
	String dianpingurl = null;// 点评地址推荐美团的评论
	String price = null;// 文字  价格
	/**
	 * Rating string fed to setUserStar; only the exact forms that method lists light any star.
	 */
	String rating = null;// 文字   评论
	String regions = null;// 第二个图片的文字
	String distance = null;// 下面的文字

	/**
	 * Intent extra read in onCreate. When it is present, leaving through the back view or the back
	 * key uses the horizontal flip animation; when it is absent, setAimation(2) runs after finish
	 * instead.
	 */
	private String backtype = null;

	/**
	 * Preview of one discussion entry. Handler case 6 shows this section and fills its avatar,
	 * name, time and content, and a click on it opens the full discussion list.
	 */
	private RelativeLayout mymessage_item_yes;// 评论内容父布局
	private RelativeLayout mymessage_item_no;// 没内容
	private ImageView dp_ImgView;// 头像
	private TextView dp_name;
	private TextView dp_time;// 前几天
	private TextView dp_content;// 文本
	/**
	 * Input for a new discussion entry. Its trimmed text is posted by getForDiscussWrite, and it
	 * is emptied whenever handler case 6 refreshes the preview.
	 */
	private EditText pl_writeinfo;// 文本
	private TextView tv_ok;// 发布
	private TextView tv_pl;// 评论

	/**
	 * These five values come from element 0 of the discussion reply in getForDiscuss, and only
	 * handler case 6 reads them, on the handler's thread.
	 */
	private String dp_strimage = null;
	private String dp_strname = null;
	private String dp_strcontent = null;
	private String dp_strtime = null;
	private String dp_strnum = null;
	/**
	 * Hidden together with mymessage_item_no when the screen is exactly 640 by 960 pixels.
	 */
	private RelativeLayout relativeLayout1;

	/**
	 * Author id of the previewed discussion entry; a click on its avatar opens that user's home
	 * page.
	 */
	private String other_userid = null;
	/**
	 * Trimmed input text, set in onClick just before getForDiscussWrite posts it.
	 */
	private String contentinfo = null;
	/**
	 * Signed-in viewer from ModelContext. Its user id is compared with the creator id, and its sex
	 * with needsex, throughout the class.
	 */
	private ContactUser user;
	/**
	 * Creator id from the date-info reply. It stays null until that reply arrives, and empty-seat
	 * clicks do nothing while it is null.
	 */
	private String userid = null;
	/**
	 * Taken from the intent entity in onCreate, and sent with every request and every registration
	 * or discussion intent.
	 */
	private String dateid = null;

	/**
	 * Entity from the "data" intent extra. Its date id seeds dateid, its nickname names the
	 * discussion screen, and it is passed on to ChatActivity after the creator id is set into it.
	 */
	private AppointEntity ae;
	/**
	 * Join rows stored by their position in the join-list reply, not by seat: ae1 is element 0 and
	 * ae6 is element 5. Each row's seat string decides which seat views it fills, and the click
	 * handlers search all six rows for a seat match.
	 */
	AppointEntity1 ae1;// 人信息
	AppointEntity2 ae2;
	AppointEntity3 ae3;
	AppointEntity4 ae4;
	AppointEntity5 ae5;
	AppointEntity6 ae6;
	// 缓存图片
	// avatars of anonymous seats, loaded off the UI thread
	Bitmap bitmap, bitmap0, bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;

	// 手机大小的数量
	int screenWidthDip;// 宽度
	/**
	 * Height in pixels from getMetrics, paired with screenWidthDip. Both are set in onCreate
	 * before findV reads them.
	 */
	int screenHeightDip;// 高度

  /**
   * Title text, set to the creator's nickname plus a fixed suffix once getUserInfo succeeds.
   */
  private TextView otherappointment_titleid;
	
	/**
	 * Icon for needsex: icon_woman for "0", icon_man for "1", icon_allsex for "2".
	 */
	private ImageView otherappointment_man;

	/**
	 * Created on the thread that builds the activity, so messages sent from worker threads and
	 * network callbacks are handled on that thread. Overriding dispatchMessage routes every
	 * message through this switch. The what codes are 1 to 4, 8 and 9 for join rows, 6 for the
	 * discussion preview, 10 to reset all seats, and 11 to 17 for loaded bitmaps.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Row 0 of the join list: showView1 fills whichever seat the row names. The else
			// branch runs only when ae1 is null, and then resets seat index 0.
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
			// Rows 4 and 5 use codes 8 and 9, which keeps them distinct from 6, the code that
			// carries the discussion preview.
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
				// On a 640 by 960 screen the preview sections stay hidden and only the count below
				// is updated; on other screens the entry is shown.
				if (screenWidthDip == 640 && (screenHeightDip == 960)) {
					mymessage_item_no.setVisibility(View.GONE);
					relativeLayout1.setVisibility(View.GONE);
				} else {
					mymessage_item_yes.setVisibility(View.VISIBLE);
					// The entry's avatar loads asynchronously through the shared options, so it
					// shows the default avatar until the picture arrives.
					mImageLoader.displayImage(dp_strimage, dp_ImgView, options);
					dp_name.setText(dp_strname);
					dp_content.setText(dp_strcontent);
					// Keeps the text from index 10 on. For a value laid out as yyyy-MM-dd
					// HH:mm:ss, that is the space and the time, with the date part dropped. A
					// value of exactly 10 characters yields an empty string, and a shorter one
					// makes substring throw.
					dp_time.setText(dp_strtime.substring(10));
					// Runs on every preview refresh, including the one that follows a successful
					// post, so the input box is emptied after sending.
					pl_writeinfo.setText(""); // 为空起到提示的作用
				}

				// The count is set on every screen size, even when the preview sections stay
				// hidden.
				tv_pl.setText(dp_strnum + "条评论");
			}

				break;
			// Sent before any join row is applied. The handler processes messages from one thread
			// in the order they were sent, so every seat first returns to its placeholder with its
			// name hidden. The row messages that follow then fill only the seats still listed.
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
			// Codes 11 to 16 carry the avatar of an anonymous joiner for seat indexes 0 to 5. The
			// avatar goes into the round image, and applyBlur copies it, blurred, onto the
			// matching text view. A null bitmap leaves both views as they were.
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

			// Carries the creator's picture loaded in getDateInfo: it is shown in imgtext0 and
			// then blurred into the background of imgtext1.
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
	/**
	 * Blur targets for seats 0 to 5. They receive a background drawable, not an image.
	 */
	private RoundImageView text0;
	private RoundImageView text1;
	private RoundImageView text2;
	private RoundImageView text3;
	private RoundImageView text4;
	private RoundImageView text5;

	/**
	 * Delays the blur until the image view is about to draw. By then layout has given it a size
	 * and the new bitmap is set, so its drawing cache holds the picture that was just placed.
	 */
	private void applyBlur(final ImageView image, final ImageView text) {

		image.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removing the listener first makes each call blur exactly once. Without
						// it, every later frame would rebuild the cache and allocate a new blurred
						// bitmap.
						image.getViewTreeObserver().removeOnPreDrawListener(
								this);
						// buildDrawingCache renders the image view into a bitmap that
						// getDrawingCache then returns; that bitmap is the source passed to blur.
						image.buildDrawingCache();
						Bitmap bmp = image.getDrawingCache();
						blur(bmp, text);
						// Returning true lets the current frame carry on drawing.
						return true;
					}
				});

	}

	/**
	 * Makes a blurred background for view out of bkg. It draws bkg into an overlay the size of the
	 * target, shifted by the target's position, blurs the overlay, and installs the result as the
	 * target's background.
	 */
	private void blur(Bitmap bkg, View view) {
		// With a factor of 1 the overlay keeps the full measured size. A larger factor shrinks it:
		// 4 turns a 120 by 120 target into a 30 by 30 overlay, and the translate and scale calls
		// below keep the picture aligned, since a point p maps to (p - left) / 4.
		float scaleFactor = 1; // 图片缩放比例；
		// Passed to FastBlur as its radius; with scaleFactor 1 it acts on full-size pixels.
		float radius = 20;// 模糊程度
		// ARGB_8888 takes 4 bytes per pixel, so a 120 by 120 target needs 57,600 bytes for each
		// blur. createBitmap rejects a zero width or height, so the target must already be
		// measured.
		Bitmap overlay = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Example: a target at left 20 and top 10 shifts the canvas by -20 and -10, so bkg's pixel
		// at (20, 10) lands at the overlay's (0, 0).
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor); // 平移
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);// 缩放
		Paint paint = new Paint();
		// Bitmap filtering smooths the picture whenever the scale is not 1; at scaleFactor 1 the
		// draw copies pixel for pixel.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		// The blurred bitmap returned here replaces overlay and becomes the background; the
		// unblurred overlay is not used again.
		overlay = FastBlur.doBlurJniArray(overlay, (int) radius, true);
		// The blur goes into the background, so any image the target view holds itself is drawn on
		// top of it.
		view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
	}



	/**
	 * Fills the seat views picked by ae1's seat string, where the last digit 1 to 6 selects index
	 * 0 to 5. A sex containing "0" sets the woman background and one containing "1" the man
	 * background; anything else keeps the previous background. Anonymous rows show name and avatar
	 * only to the creator. For any other viewer the avatar loads on a worker thread and is blurred
	 * through the handler.
	 */
	public void showView1() {
		// endsWith compares only the tail, so a seat string such as "11" also counts as seat 1. A
		// seat string ending in no digit from 1 to 6 changes no view.
		if (ae1.getSeat() != null && (ae1.getSeat()).endsWith("1")) {

			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			// Unlike the seat test, contains matches the digit anywhere, so a sex of "10" counts
			// as woman because the "0" test runs first.
			if (ae1.getSex() != null && (ae1.getSex()).contains("0")) {
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae1.getSex() != null && (ae1.getSex()).contains("1")) {
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_man);
			}
			// The placeholder is hidden so the seat does not look joinable while its occupied
			// layout is visible.
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);

			// A row is anonymous when isanonymous contains "1"; null, or any string without a "1",
			// shows the joiner openly.
			if (ae1.getIsanonymous() != null && ae1.getIsanonymous().contains("1")) {
				// his own
				if (userid.equals(user.getUserid())) {
					// userid holds the appointment's creator, so this branch runs when the viewer
					// created it: the creator sees anonymous joiners with name and face.
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid0.setText(ae1.getNickname());
					mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid0,options);

				} else {
					// othersAppointmentPlayer
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.GONE);
					// loadImageSync blocks until the picture is loaded, so it runs on a new
					// thread. The result passes through bitmap0 and message 11 because views may
					// only be changed on the UI thread.
					new Thread() {

						@Override
						public void run() {
							// ae1 is read when the thread runs, not when it starts, so the thread
							// uses whatever row the field holds at that moment.
							bitmap0 = mImageLoader.loadImageSync(ae1.getFacepic());
							handler.sendEmptyMessage(11);

						}
					}.start();
				}
			} else {
				// Non-anonymous joiners show their name and avatar to every viewer.
				otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid0.setText(ae1.getNickname());

				mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid0,options);
			}
		} else if ((ae1.getSeat()).endsWith("2")) {
			// Seat 2 repeats the same steps on the index 1 views and sends message 12 from its
			// worker thread. Seats 3 to 6 follow with indexes 2 to 5 and messages 13 to 16.
			otherappointment_peopleimageview_relativeid1.setVisibility(View.VISIBLE);
			if (ae1.getSex() != null && (ae1.getSex()).contains("0")) {
				otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae1.getSex() != null && (ae1.getSex()).contains("1")) {
				otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id1.setVisibility(View.GONE);

			if (ae1.getIsanonymous() != null && ae1.getIsanonymous().contains("1")) {
				// his own
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid1.setText(ae1.getNickname());
					mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid1,options);

				} else {
					// othersAppointmentPlayer
					otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.GONE);

					new Thread() {

						@Override
						public void run() {
							bitmap1 = mImageLoader.loadImageSync(ae1.getFacepic());
							handler.sendEmptyMessage(12);

						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid1.setText(ae1.getNickname());

				mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid1,options);
			}
		} else if ((ae1.getSeat()).endsWith("3")) {
			otherappointment_peopleimageview_relativeid2.setVisibility(View.VISIBLE);
			if (ae1.getSex() != null && (ae1.getSex()).contains("0")) {
				otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae1.getSex() != null && (ae1.getSex()).contains("1")) {
				otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id2.setVisibility(View.GONE);
			if (ae1.getIsanonymous() != null && ae1.getIsanonymous().contains("1")) {
				// Logs the picture address of an anonymous row under an empty tag, before the
				// viewer check.
				Log.e("", "ae1.getFacepic()    ====     " + ae1.getFacepic());
				// his own
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid2.setText(ae1.getNickname());

					mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid2,options);
				} else {
					// othersAppointmentPlayer
					otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.GONE);

					new Thread() {

						@Override
						public void run() {
							bitmap2 = mImageLoader.loadImageSync(ae1.getFacepic());
							handler.sendEmptyMessage(13);

						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid2.setText(ae1.getNickname());

				mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid2,options);
			}
		} else if ((ae1.getSeat()).endsWith("4")) {
			otherappointment_peopleimageview_relativeid3.setVisibility(View.VISIBLE);
			if (ae1.getSex() != null && (ae1.getSex()).contains("0")) {
				otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae1.getSex() != null && (ae1.getSex()).contains("1")) {
				otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id3.setVisibility(View.GONE);

			if (ae1.getIsanonymous() != null && ae1.getIsanonymous().contains("1")) {
				// his own
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid3.setText(ae1.getNickname());
					mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid3,options);
				} else {
					// othersAppointmentPlayer
					otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.GONE);
					new Thread() {

						@Override
						public void run() {
							bitmap3 = mImageLoader.loadImageSync(ae1.getFacepic());
							handler.sendEmptyMessage(14);

						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid3.setText(ae1.getNickname());

				mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid3,options);
			}
		} else if ((ae1.getSeat()).endsWith("5")) {

			// Seat 5 works on the index 4 views; an anonymous avatar for other viewers arrives
			// through bitmap4 and message 15.
			otherappointment_peopleimageview_relativeid4.setVisibility(View.VISIBLE);
			if (ae1.getSex() != null && (ae1.getSex()).contains("0")) {
				otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae1.getSex() != null && (ae1.getSex()).contains("1")) {
				otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id4.setVisibility(View.GONE);

			if (ae1.getIsanonymous() != null && ae1.getIsanonymous().contains("1")) {
				// his own
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid4.setText(ae1.getNickname());
					mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid4,options);
				} else {
					// othersAppointmentPlayer
					otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.GONE);
					new Thread() {

						@Override
						public void run() {
							bitmap4 = mImageLoader.loadImageSync(ae1.getFacepic());
							handler.sendEmptyMessage(15);

						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid4.setText(ae1.getNickname());
				mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid4,options);
			}
		} else if ((ae1.getSeat()).endsWith("6")) {
			// Seat 6 is the last branch, working on the index 5 views with bitmap5 and message 16.
			otherappointment_peopleimageview_relativeid5.setVisibility(View.VISIBLE);
			if (ae1.getSex() != null && (ae1.getSex()).contains("0")) {
				otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae1.getSex() != null && (ae1.getSex()).contains("1")) {
				otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id5.setVisibility(View.GONE);

			if (ae1.getIsanonymous() != null && ae1.getIsanonymous().contains("1")) {
				// his own
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid5.setText(ae1.getNickname());

					mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid5,options);
				} else {
					// othersAppointmentPlayer
					otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.GONE);
					new Thread() {

						@Override
						public void run() {
							bitmap5 = mImageLoader.loadImageSync(ae1.getFacepic());
							handler.sendEmptyMessage(16);

						}
					}.start();
				}
			} else {
				otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);
				otherappointment_peopleimageview_relativetextviewnameid5.setText(ae1.getNickname());

				mImageLoader.displayImage(ae1.getFacepic(), otherappointment_peopleimageview_relativeimageviewid5,options);
			}
		}

	}

    
    // Fills in the seat view that ae2's seat number points to: gender background,
    // nickname and avatar; for anonymous entries of others only the avatar is
    // loaded in the background and handed over through the handler.
    public void showView2() {
		if (ae2.getSeat().endsWith("1")) {
			// 0 is View.VISIBLE, the same value the other showView methods pass by name.
			otherappointment_peopleimageview_relativeid0.setVisibility(0);// 显示占位符
			if(ae2.getSex() != null && ae2.getSex().contains("0")){
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_woman);
			}else if (ae2.getSex() != null && ae2.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_man);
			}
			
			// 8 is View.GONE, so the placeholder is hidden and takes no space in the layout.
			otherappointment_emptyimageview_id0.setVisibility(8);// 隐藏可以加入的占位符
			if (ae2.getIsanonymous() != null && ae2.getIsanonymous().contains("1")) {
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);// 显示自己的昵称
					otherappointment_peopleimageview_relativetextviewnameid0.setText(ae2.getNickname());
				    mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid0, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.GONE);// 隐藏昵称
					// bitmap0 is shared by every row that lands on seat 1, and message 11 shows
					// whatever the field holds when the message is handled.
					new Thread() {
						public void run() {
							bitmap0 = mImageLoader.loadImageSync(ae2.getFacepic());
							handler.sendEmptyMessage(11);
						};
					}.start();
				}

			} else {
				otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);// 显示昵称
				otherappointment_peopleimageview_relativetextviewnameid0.setText(ae2.getNickname());
				mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid0, options);
			}

		} else if (ae2.getSeat().endsWith("2")) {
			otherappointment_peopleimageview_relativeid1.setVisibility(0);// 显示占位符
			if(ae2.getSex() != null && ae2.getSex().contains("0")){
				otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_woman);
			}else if (ae2.getSex() != null && ae2.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid1.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id1.setVisibility(8);// 隐藏可以加入的占位符
			if (ae2.getIsanonymous() != null && ae2.getIsanonymous().contains("1")) {
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);// 显示自己的昵称
					otherappointment_peopleimageview_relativetextviewnameid1.setText(ae2.getNickname());
				    mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid1, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.GONE);// 隐藏昵称
					// Same hand-off for seat 2: bitmap1 is written off the UI thread and message
					// 12 puts it on screen.
					new Thread() {
						public void run() {
							bitmap1 = mImageLoader.loadImageSync(ae2.getFacepic());
							handler.sendEmptyMessage(12);
						};
					}.start();
				}

			} else {
				otherappointment_peopleimageview_relativetextviewnameid1.setVisibility(View.VISIBLE);// 显示昵称
				otherappointment_peopleimageview_relativetextviewnameid1.setText(ae2.getNickname());
				mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid1, options);
			}

		} else if (ae2.getSeat().endsWith("3")) {
			otherappointment_peopleimageview_relativeid2.setVisibility(0);// 显示占位符
			if(ae2.getSex() != null && ae2.getSex().contains("0")){
				otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_woman);
			}else if (ae2.getSex() != null && ae2.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid2.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id2.setVisibility(8);// 隐藏可以加入的占位符
			if (ae2.getIsanonymous() != null && ae2.getIsanonymous().contains("1")) {
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);// 显示自己的昵称
					otherappointment_peopleimageview_relativetextviewnameid2.setText(ae2.getNickname());
				    mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid2, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.GONE);// 隐藏昵称
					new Thread() {
						public void run() {
							bitmap2 = mImageLoader.loadImageSync(ae2.getFacepic());
							handler.sendEmptyMessage(13);
						};
					}.start();
				}

			} else {
				otherappointment_peopleimageview_relativetextviewnameid2.setVisibility(View.VISIBLE);// 显示昵称
				otherappointment_peopleimageview_relativetextviewnameid2.setText(ae2.getNickname());
				mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid2, options);
			}

		} else if (ae2.getSeat().endsWith("4")) {
			otherappointment_peopleimageview_relativeid3.setVisibility(0);// 显示占位符
			if(ae2.getSex() != null && ae2.getSex().contains("0")){
				otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_woman);
			}else if (ae2.getSex() != null && ae2.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid3.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id3.setVisibility(8);// 隐藏可以加入的占位符
			if (ae2.getIsanonymous() != null && ae2.getIsanonymous().contains("1")) {
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);// 显示自己的昵称
					otherappointment_peopleimageview_relativetextviewnameid3.setText(ae2.getNickname());
				    mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid3, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.GONE);// 隐藏昵称
					new Thread() {
						public void run() {
							bitmap3 = mImageLoader.loadImageSync(ae2.getFacepic());
							handler.sendEmptyMessage(14);
						};
					}.start();
				}

			} else {
				otherappointment_peopleimageview_relativetextviewnameid3.setVisibility(View.VISIBLE);// 显示昵称
				otherappointment_peopleimageview_relativetextviewnameid3.setText(ae2.getNickname());
				mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid3, options);
			}

		} else if (ae2.getSeat().endsWith("5")) {
			otherappointment_peopleimageview_relativeid4.setVisibility(0);// 显示占位符
			if(ae2.getSex() != null && ae2.getSex().contains("0")){
				otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_woman);
			}else if (ae2.getSex() != null && ae2.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid4.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id4.setVisibility(8);// 隐藏可以加入的占位符
			if (ae2.getIsanonymous() != null && ae2.getIsanonymous().contains("1")) {
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);// 显示自己的昵称
					otherappointment_peopleimageview_relativetextviewnameid4.setText(ae2.getNickname());
				    mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid4, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.GONE);// 隐藏昵称
					new Thread() {
						public void run() {
							bitmap4 = mImageLoader.loadImageSync(ae2.getFacepic());
							handler.sendEmptyMessage(15);
						};
					}.start();
				}

			} else {
				otherappointment_peopleimageview_relativetextviewnameid4.setVisibility(View.VISIBLE);// 显示昵称
				otherappointment_peopleimageview_relativetextviewnameid4.setText(ae2.getNickname());
				mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid4, options);
			}

		} else if (ae2.getSeat().endsWith("6")) {
			otherappointment_peopleimageview_relativeid5.setVisibility(0);// 显示占位符
			if(ae2.getSex() != null && ae2.getSex().contains("0")){
				otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_woman);
			}else if (ae2.getSex() != null && ae2.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid5.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id5.setVisibility(8);// 隐藏可以加入的占位符
			if (ae2.getIsanonymous() != null && ae2.getIsanonymous().contains("1")) {
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);// 显示自己的昵称
					otherappointment_peopleimageview_relativetextviewnameid5.setText(ae2.getNickname());
				    mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid5, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.GONE);// 隐藏昵称
					new Thread() {
						public void run() {
							bitmap5 = mImageLoader.loadImageSync(ae2.getFacepic());
							handler.sendEmptyMessage(16);
						};
					}.start();
				}

			} else {
				otherappointment_peopleimageview_relativetextviewnameid5.setVisibility(View.VISIBLE);// 显示昵称
				otherappointment_peopleimageview_relativetextviewnameid5.setText(ae2.getNickname());
				mImageLoader.displayImage(ae2.getFacepic(), otherappointment_peopleimageview_relativeimageviewid5, options);
			}
		}
	
	}


	/**
	 * Same seat routine for ae3, the third row of the join list, reached through message 3. It
	 * writes to the same six seat groups and bitmap fields as the other rows.
	 */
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
				if (userid.equals(user.getUserid())) {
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

					// The picture load blocks, so it runs on its own thread; message 11 then
					// places and blurs it on the UI thread.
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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


	/**
	 * Same seat routine for ae4, the fourth row of the join list, reached through message 4.
	 */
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
				if (userid.equals(user.getUserid())) {
					otherappointment_peopleimageview_relativetextviewnameid0
							.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid0
							.setText(ae4.getNickname());
					mImageLoader.displayImage(ae4.getFacepic(),
							otherappointment_peopleimageview_relativeimageviewid0, options);
				} else {
					otherappointment_peopleimageview_relativetextviewnameid0
							.setVisibility(View.GONE);
					// Worker for an anonymous row on seat 1 that the viewer did not create; its
					// picture reaches the seat through bitmap0 and message 11.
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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


	
	/*
	 * 设置基本信息
	 */
	public void showView5() {
		// Same seat routine for ae5, the fifth row of the join list, which handler code 8 calls.
		if (ae5.getSeat().endsWith("1")) {
			otherappointment_peopleimageview_relativeid0.setVisibility(View.VISIBLE);
			if (ae5.getSex() != null && ae5.getSex().contains("0")) {
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_woman);
			} else if (ae5.getSex() != null	&& ae5.getSex().contains("1")) {
				otherappointment_peopleimageview_relativeid0.setBackgroundResource(R.drawable.icon_add6_man);
			}
			otherappointment_emptyimageview_id0.setVisibility(View.GONE);
			if (ae5.getIsanonymous() != null && ae5.getIsanonymous().contains("1")) {
				if (userid.equals(user.getUserid())) {
					// 说明是自己发的约约，用户自己可以查看自己的小头像和昵称
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
					otherappointment_peopleimageview_relativetextviewnameid0.setText(ae5.getNickname());
					mImageLoader.displayImage(ae5.getFacepic(),	otherappointment_peopleimageview_relativeimageviewid0, options);
				} else {
					// 说明该约不是自己发的，普通用户只能看到小图标
					otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.GONE);
					// Same hand-off as the other rows: the synchronous load runs off the UI
					// thread, and message 11 applies it.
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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
				if (userid.equals(user.getUserid())) {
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


  /**
   * Same seat routine for ae6, the sixth and last row the join list can fill, which handler code 9
   * calls.
   */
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
        if(userid.equals(user.getUserid())) { // 自己
          otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.VISIBLE);
          otherappointment_peopleimageview_relativetextviewnameid0.setText(ae6.getNickname());
          mImageLoader.displayImage(ae6.getFacepic(),
              otherappointment_peopleimageview_relativeimageviewid0, options);
        }else { // 别人
          otherappointment_peopleimageview_relativetextviewnameid0.setVisibility(View.GONE);
          // Loads the anonymous avatar on its own thread and hands it to message 11 for seat 1.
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
        if(userid.equals(user.getUserid())) { // 自己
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
        if(userid.equals(user.getUserid())) { // 自己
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
        if(userid.equals(user.getUserid())) { // 自己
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
        if(userid.equals(user.getUserid())) { // 自己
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
        if(userid.equals(user.getUserid())) { // 自己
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


  /**
   * Today's month and day as MM-dd in the device's default time zone: five characters, compared in
   * getDateInfo with characters 5 to 10 of datetime.
   */
  public static String getStrTime() {
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
    return sdf.format(new Date());
  }


  /**
   * Requests the discussion for dateid. When val holds at least one element, element 0 is stored
   * and message 6 refreshes the preview. An empty or missing list changes nothing, so the preview
   * keeps what it showed before.
   */
  private void getForDiscuss() {
    HashMap<String, String> params = new HashMap<String, String>();
    // A page size of 1 asks for a single entry; only element 0 is read in any case.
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
            // The total count comes with the entry itself, so the count shown is whatever the
            // first element carries.
            dp_strnum = jsonArray.getJSONObject(0).getString("totalnum");
            dp_strname = jsonArray.getJSONObject(0).getString("nickname");
            dp_strcontent = jsonArray.getJSONObject(0).getString("content");
            dp_strtime = jsonArray.getJSONObject(0).getString("inputdate");
            other_userid = jsonArray.getJSONObject(0).getString("userid");

            // The views are filled by handler case 6 rather than in this callback.
            Message msg = Message.obtain();
            msg.what = 6;
            handler.sendMessage(msg);
          }
        }
      }

      @Override
      public void onFailed(FailureResult result) {
        // A failure the server reports shows its message in a toast, and the preview keeps its
        // earlier content.
        ToastUtil.showShort(AppointmentSixActivity.this, result.msg);
      }

      @Override
      public void onConnectionFaild() {
        // A connection failure shows a fixed toast.
        ToastUtil.showShort(AppointmentSixActivity.this, "服务器异常");
      }
    });
  }


  /**
   * Looks up one user by id; getDateInfo calls it with the creator id.
   */
  private void getUserInfo(String userid) {
    HashMap<String, String> hm = new HashMap<String, String>();
    hm.put("userid", userid);
    String url = "api/getuserinfo.php";
    HttpUtil httpUtil = new HttpUtil();
    httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

      @Override
      public void onSuccess(JSONObject result) {
        // getDateInfos is called before the reply is parsed, so the join list is requested even if
        // reading the nickname below throws.
        getDateInfos();
        JSONArray array = result.getJSONArray("val");
        // Element 0's nickname plus a fixed suffix becomes the screen title.
        String nickname = array.getJSONObject(0).getString("nickname");
        otherappointment_titleid.setText(nickname + "的约会");
      }

      // Both failure callbacks are empty. A failed lookup leaves the title unchanged, and neither
      // the join list nor the discussion is requested.
      @Override
      public void onFailed(FailureResult result) {
      }

      @Override
      public void onConnectionFaild() {

      }
    });
  }


    /**
     * Fetches the appointment by dateid, stores its fields, starts the creator lookup, then sets
     * the placeholder images and all detail views. onResume calls it every time, so coming back to
     * this screen reloads everything.
     */
    private void getDateInfo()//获得约会的信息之后
    {
        HashMap<String,String> hm = new HashMap<>();
        hm.put("dateid",dateid);
        String url="api/getdateinfo.php?";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, hm, new HttpUtil.CallbackListener()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                Log.e("", "result==getdateinfo==" + result);
                // size counts the top-level keys of the reply; a reply with none is ignored.
                if(result.size()>0)
                {
                    JSONArray arr=result.getJSONArray("val");

                    // Every field is taken from element 0 of val.
                    userid=arr.getJSONObject(0).getString("userid");
                    datetime=arr.getJSONObject(0).getString("datetime");
                    datetype=arr.getJSONObject(0).getString("datetype");
                    detail=arr.getJSONObject(0).getString("detail");
                    deviceid=arr.getJSONObject(0).getString("deviceid");
                    dianpingid=arr.getJSONObject(0).getString("dianpingid");
                    facepic=arr.getJSONObject(0).getString("facepic");
                    facetime=arr.getJSONObject(0).getString("facetime");
                    isbuy=arr.getJSONObject(0).getString("isbuy");
                    iscamera=arr.getJSONObject(0).getString("iscamera");
                    lampnum=arr.getJSONObject(0).getString("lampnum");
                    latitude=arr.getJSONObject(0).getString("latitude");
                    longitude=arr.getJSONObject(0).getString("longitude");
                    needsex=arr.getJSONObject(0).getString("needsex");
                    location=arr.getJSONObject(0).getString("location");
                    sex=arr.getJSONObject(0).getString("sex");
                    seatnum=arr.getJSONObject(0).getString("seatnum");
                    star=arr.getJSONObject(0).getString("star");
                    dianpingurl=arr.getJSONObject(0).getString("dianpingurl");
                    price=arr.getJSONObject(0).getString("price");
                    rating=arr.getJSONObject(0).getString("rating");
                    regions=arr.getJSONObject(0).getString("regions");
                    distance=arr.getJSONObject(0).getString("distance");

                    // userid is set above before this call. The chain getUserInfo, getDateInfos,
                    // handler then reaches the showView methods, which compare userid with the
                    // viewer.
                    getUserInfo(userid);
                    // Branches on the viewer's sex: an ending of "1" takes this branch, and every
                    // other value, including "0", takes the second.
                    if(user.getSex().endsWith("1"))//你是男孩
                    {
                        // The creator is viewing their own appointment: indexes 3 to 5 become
                        // visible and all six placeholders show waiting_self.
                        if(userid.equals(user.getUserid()))//约会创建人
                        {
                            otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                            // Only this branch, for a viewer whose sex ends in "1", turns the chat
                            // icon gray; the matching branch below leaves it alone.
                            chat.setImageDrawable(getResources().getDrawable(R.drawable.button_chat_gray));
                            otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                        }
                        else//进入他人信息的时候
                        {
                            // For a viewer who is not the creator, a creator sex ending in "1" or
                            // in "0" leads to the same needsex test; any other creator sex skips
                            // the placeholder changes.
                            if(sex.endsWith("1"))//进入他人是男孩时
                            {
                                // The viewer qualifies when their own sex ends with needsex, or
                                // needsex is "2"; the placeholders then keep their layout images.
                                // Example: viewer "1" and needsex "0" give false for both tests,
                                // so all six switch to mypointment_displus.
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {

                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }

                            }
                            else if(sex.endsWith("0"))//进入他人是女孩时
                            {
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {

                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);

                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }
                            }
                        }
                    }
                    else//你是女孩
                    {
                        // The creator viewing as a viewer whose sex does not end in "1" gets the
                        // same waiting placeholders as above, without the gray chat icon.
                        if(userid.equals(user.getUserid()))//约会创建人
                        {
                            otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);//都显示
                            otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                            otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                            otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.waiting_self));
                        }
                        else
                        {
                            if(sex.endsWith("1"))//进入他人是男孩时
                            {
                                Log.e("",  " //\t进入他人是男孩时");
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {
                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);

                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }
                            }
                            else if(sex.endsWith("0"))//进入他人是nv孩时
                            {
                                Log.e("",  " //\t进入他人是nv孩时");
                                // Here indexes 3 to 5 become visible before the needsex test, so a
                                // qualifying viewer sees them too. In the creator-sex "1" branch
                                // above, they become visible only for a viewer who does not
                                // qualify.
                                otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);
                                if(user.getSex().endsWith(needsex)||("2").endsWith(needsex))//你和需求一样　或是全性别
                                {

                                }
                                else
                                {
                                    otherappointment_emptyimageview_id3.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id4.setVisibility(View.VISIBLE);
                                    otherappointment_emptyimageview_id5.setVisibility(View.VISIBLE);

                                    otherappointment_emptyimageview_id0.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id1.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id2.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id3.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id4.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                    otherappointment_emptyimageview_id5.setImageDrawable(getResources().getDrawable(R.drawable.mypointment_displus));
                                }
                            }
                        }
                    }


                    // Compares datetime's characters 5 to 10 with today's MM-dd. Both have five
                    // characters, so endsWith works as equality, and a match shows a fixed label
                    // in place of the date.
                    if(datetime.substring(5, 10).endsWith(getStrTime()))//同一天
                    {
                        otherappointment_middleframetextview_time.setText("今天截止");
                    }
                    else
                    {
                        // Builds month, day and hour from positions 5 to 7, 8 to 10 and 11 to 13,
                        // with unit characters between them. For a value laid out as yyyy-MM-dd
                        // HH:mm, these are MM, dd and HH.
                        otherappointment_middleframetextview_time.setText(datetime.substring(5, 7)+"月"+datetime.substring(8, 10)+"日"+datetime.substring(11, 13)+"点");
                    }

                    // The price string is shown after a currency sign exactly as received, with no
                    // number formatting.
                    otherappointment_avg_price.setText("￥"+price);
                    otherappointment_km.setText(distance);
                    otherappointment_avg_address.setText(regions);
                    // The rating fills the five dp star views through setUserStar.
                    setUserStar(rating,otherappointment_middleframeimage_dp11,otherappointment_middleframeimage_dp12,otherappointment_middleframeimage_dp13,otherappointment_middleframeimage_dp14,otherappointment_middleframeimage_dp15);

                    otherappointment_index.setText(detail);
                    // "1".equals(iscamera) also handles a null iscamera, which falls to the else
                    // branch.
                    if("1".equals(iscamera))
                    {
                        otherappointment_middleframeiamgeview_camera17.setImageResource(R.drawable.ic_true);
                    }
                    else
                    {
                        otherappointment_middleframeiamgeview_camera17.setImageResource(R.drawable.ic_album);
                    }


                    // The creator's icon is female only for a sex ending in "0"; every other
                    // value, including an ending of "1", shows male.
                    if(sex.endsWith("0"))//发起人的情况
                    {
                        otherappointment_sex.setImageResource(R.drawable.icon_female);
                    }
                    else
                    {
                        otherappointment_sex.setImageResource(R.drawable.icon_male);
                    }
                    // Handles three needsex values, 0, 1 and 2. A value ending in none of them
                    // leaves the icon and text as the layout had them.
                    if(needsex.endsWith("0"))
                    {
                        otherappointment_man.setImageResource(R.drawable.icon_woman);
                        // A lampnum ending in "1" or "2" puts its whole value into the companion
                        // text; for example "2" gives a count of 2. Any other ending shows the
                        // needed sex alone, and a value such as "12" ends in "2" and is shown
                        // whole.
                        if(lampnum.endsWith("1"))
                        {
                            otherappointment_manindex.setText("1位女生(可带"+lampnum+"位同伴)");
                        }
                        else if(lampnum.endsWith("2"))
                        {
                            otherappointment_manindex.setText("1位女生(可带"+lampnum+"位同伴)");
                        }
                        else
                        {
                            otherappointment_manindex.setText("1位女生");
                        }
                    }
                    else if(needsex.endsWith("1"))
                    {
                        otherappointment_man.setImageResource(R.drawable.icon_man);
                        if(lampnum.endsWith("1"))
                        {
                            otherappointment_manindex.setText("1位男生(可带"+lampnum+"位同伴)");
                        }
                        else if(lampnum.endsWith("2"))
                        {
                            otherappointment_manindex.setText("1位男生(可带"+lampnum+"位同伴)");
                        }
                        else
                        {
                            otherappointment_manindex.setText("1位男生");
                        }
                    }
                    else if(needsex.endsWith("2"))
                    {
                        otherappointment_man.setImageResource(R.drawable.icon_allsex);
                        if(lampnum.endsWith("1"))
                        {
                            otherappointment_manindex.setText("性别不限(可带"+lampnum+"位同伴)");
                        }
                        else if(lampnum.endsWith("2"))
                        {
                            otherappointment_manindex.setText("性别不限(可带"+lampnum+"位同伴)");
                        }
                        else
                        {
                            otherappointment_manindex.setText("性别不限");
                        }
                    }


                    // Only the last character of isbuy decides which of the two drawables appears.
                    if(isbuy.endsWith("1"))
                    {
                        otherappointment_isbuycolor.setImageDrawable(getResources().getDrawable(R.drawable.qingke_fa02));
                    }
                    else
                    {
                        otherappointment_isbuycolor.setImageDrawable(getResources().getDrawable(R.drawable.qingke_jie02));
                    }

                    // ImageLoader.getInstance() returns the same singleton as mImageLoader; this
                    // shows the creator's picture asynchronously.
                    ImageLoader.getInstance().displayImage(facepic,otherappointment_middleframeimage_bigimage10,options);
                    // Loads the same picture again, synchronously and off the UI thread, so that
                    // handler case 17 can place it in imgtext0 and blur it onto imgtext1.
                    new Thread()
                    {
                        @Override
                        public void run() {
                            bitmap = mImageLoader.loadImageSync(facepic);//同步线程
                            handler.sendEmptyMessage(17);
                        }
                    }.start();

                    Log.e("", "star=================" + star);
                    // The star value fills the five bigimagestar views by the same rule as the
                    // rating.
                    setUserStar(star,otherappointment_middleframeimage_bigimagestar11,otherappointment_middleframeimage_bigimagestar12,otherappointment_middleframeimage_bigimagestar13,otherappointment_middleframeimage_bigimagestar14,otherappointment_middleframeimage_bigimagestar15);
                    otherappointment_middleframetextview_location22.setText(location);


                }
            }

            @Override
            public void onFailed(FailureResult result) {
            }

            @Override
            public void onConnectionFaild() {

            }
        });
    }


	/**
	 * Sets the layout, the viewer, the image loader and the screen size, and reads the intent. No
	 * request is made here; the first request starts in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addappointment);
		// 初始化用户信息
		user = ModelContext.getInstance().getUser(mContext);

		// The loader is only fetched here; it is configured in onResume before any picture is
		// requested.
		mImageLoader = ImageLoader.getInstance();
		// 利用getDefaultDisplay()方法获得屏幕的分辨率
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Log.e(TAG + "  getDefaultDisplay", "screenWidth=" + screenWidth
				+ "; screenHeight=" + screenHeight);

		// 创建一个DisplayMetrics对象
		DisplayMetrics dm = new DisplayMetrics();
		// The values from these first metrics are only written to the log; the metrics used later
		// come from getMetrics below.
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
		// getMetrics fills dm for the default display; widthPixels and heightPixels are in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 手机屏幕的物理分辨率
		density = dm.density;
		densityDPI = dm.densityDpi;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;

		Log.e(TAG + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + "  DisplayMetrics", "density=" + density + "; densityDPI="
				+ densityDPI);

		// These are the only screen values kept in fields; findV and handler case 6 compare them
		// with 640 and 960.
		screenWidthDip = dm.widthPixels;
		screenHeightDip = dm.heightPixels;
		Log.e(TAG + "  DisplayMetrics(222)", "screenWidthDip=" + screenWidthDip
				+ "; screenHeightDip=" + screenHeightDip);

		screenWidth = (int) (dm.widthPixels * density + 0.5f);

		screenHeight = (int) (dm.heightPixels * density + 0.5f);

		// Without a "data" extra, ae is null and getDateid throws. The exception is printed, and
		// dateid stays null for every later request.
		try {
			Intent i = getIntent();
			ae = (AppointEntity) i.getSerializableExtra("data");
			backtype = i.getStringExtra("backtype");

			dateid = ae.getDateid();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// findV must run after the screen size is stored, because it reads screenWidthDip. setCl
		// must follow findV, because it registers listeners on the views that findV looks up.
		findV();
		setCl();

	}


	/**
	 * 设置点击事件
	 */
	private void setCl() {

		// Every click target shares this activity as its listener, and onClick tells them apart by
		// view id.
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


	/**
	 * Dispatches by view id. Empty seat k opens registration with type k+1, and occupied seat k
	 * opens either the creator's dialog or a joiner's profile.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The back view ends the activity, using the same animation choice as the back key in
		// onKeyDown.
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

		// Opens the discussion list, titled with the nickname from the intent entity.
		case R.id.tv_pl:// 评论列表

			Intent iny = new Intent(this, DiscussActivity.class);
			iny.putExtra("dateid", dateid);
			iny.putExtra("name", ae.getNickname());

			startActivity(iny);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		// Empty seat index 0: registration is opened with type "1", the seat number, and dateid.
		case R.id.otherappointment_emptyimageview_id0:
			// A null userid means the date info has not arrived yet, and the creator cannot
			// register for their own seats; in both cases nothing happens.
			if (userid == null || userid.equals(user.getUserid())) {
			} else {

				// This is the same qualification as the placeholder logic in getDateInfo; a viewer
				// who does not qualify gets no response.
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

		// Occupied seat index 0; the viewer's relation to the creator decides between a dialog and
		// a profile.
		case R.id.otherappointment_peopleimageview_relativeimageviewid0:

			// The creator gets intentStart("1"), a dialog holding the row that sits on seat 1.
			if (userid != null && userid.equals(user.getUserid())) {
				intentStart("1");

			} else {
				// Every branch of this chain calls viewMess1, so the effect is one call whenever
				// at least one row exists; viewMess1 itself finds the row on seat 1.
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

		// Empty seat index 1 opens registration with type "2", under the same conditions as seat
		// 0.
		case R.id.otherappointment_emptyimageview_id1:

			if (userid == null || userid.equals(user.getUserid())) {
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

		// The order of the null checks differs from seat 0, but it has no effect, since every
		// branch calls viewMess2.
		case R.id.otherappointment_peopleimageview_relativeimageviewid1:

			if (userid != null && userid.equals(user.getUserid())) {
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

			if (userid == null || userid.equals(user.getUserid())) {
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

			if (userid != null && userid.equals(user.getUserid())) {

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

		// Opens the creator's home page; userid is null until the date info has arrived.
		case R.id.otherappointment_middleframeimage_bigimage10:

			Intent in = new Intent(this, PersonalHomePageActivity.class);
			in.putExtra("user_id", userid);
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;

		// The creator gets no chat with themselves. Any other viewer opens ChatActivity with the
		// intent entity and the creator id.
		case R.id.chat:// 聊天
			if (userid != null && userid.equals(user.getUserid())) {
				Log.e("", "是自己 跳不转！！==");
			} else {
				Intent intnet = new Intent(this, ChatActivity.class);
				// This writes into the field ae itself, so the entity keeps the creator id after
				// the chat opens.
				ae.setUserid(userid);
				intnet.putExtra("data", ae);
				intnet.putExtra("userid", userid);

				startActivity(intnet);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

			break;

		// Passes dianpingurl from the date-info reply; the log line shows the intent entity's
		// value instead.
		case R.id.loction:
			Intent i = new Intent(this, AddappointmentAllManIndexsActivity.class);
			Log.e("", "getDianpingurl！！==" + ae.getDianpingurl());
			i.putExtra("dianpingurl", dianpingurl);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;

		// Empty seat index 3 opens registration with type "4", under the same conditions as the
		// other seats.
		case R.id.otherappointment_emptyimageview_id3:

			if (userid == null || userid.equals(user.getUserid())) {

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

		// Occupied seat index 3 opens intentStart("4") for the creator; otherwise viewMess4 runs
		// when any row exists.
		case R.id.otherappointment_peopleimageview_relativeimageviewid3:
			if (userid != null && userid.equals(user.getUserid())) {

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

			if (userid == null || userid.equals(user.getUserid())) {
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

			if (userid != null && userid.equals(user.getUserid())) {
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

			if (userid == null || userid.equals(user.getUserid())) {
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

		// Occupied seat index 5, the last seat, follows the same rule with intentStart("6") and
		// viewMess6.
		case R.id.otherappointment_peopleimageview_relativeimageviewid5:

			if (userid != null && userid.equals(user.getUserid())) {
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
		// Sends the typed discussion entry after trimming surrounding whitespace.
		case R.id.tv_ok:
			contentinfo = pl_writeinfo.getText().toString().trim();
			// Puts the cursor at the trimmed length. Trimming never makes the text longer, so the
			// index is always inside the box's text.
			pl_writeinfo.setSelection(contentinfo.length());

			// Whitespace-only input trims to length 0 and gets the empty-content toast instead of
			// a request.
			if (contentinfo.length() > 0) {
				getForDiscussWrite();

			} else {
				ToastUtil.showShort(this, "发送内容不能为空");
			}

			break;

		// A click on the preview opens the discussion list, passing a fixed name instead of the
		// intent entity's nickname.
		case R.id.mymessage_item_yes:// 更多
			Intent in9 = new Intent(this, DiscussActivity.class);
			in9.putExtra("dateid", dateid);
			in9.putExtra("name", "我");

			startActivity(in9);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		// The preview avatar opens the profile of the entry's author; other_userid is null until a
		// discussion entry has loaded.
		case R.id.mymessage_item_headpathid:// 个人主界面
			Intent in8 = new Intent(this, PersonalHomePageActivity.class);
			in8.putExtra("user_id", other_userid);
			startActivity(in8);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			break;

		}

	}


	/**
	 * Handles the back key like the back view, then hands every key to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// 4 is KeyEvent.KEYCODE_BACK; the animation after finish follows backtype, as for the back
		// view.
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
		// super.onKeyDown runs for every key, including back after finish has been called.
		return super.onKeyDown(keyCode, event);
	}


	// 启动弹窗
	public void intentStart(String type) {
		// Opens a dialog about the joiner on seat type. It copies user id, join id, star, picture
		// and nickname from the first row in the order ae1 to ae6 whose seat ends with type. If no
		// row matches, an empty entity is still sent.
		Intent intent = new Intent(this, OtherpsDialogActivity.class);
		// This local ae hides the field of the same name, so the intent entity is left unchanged.
		AppointEntity ae = new AppointEntity();
		// The checks run in the order ae1 to ae6, so if two rows share a seat, the earlier row
		// wins.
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

		// The dialog reads the entity under the key "date", unlike the "data" key used for
		// incoming and chat intents.
		intent.putExtra("date", ae);
		startActivity(intent);

	}


	/**
	 * Opens the home page of the first row on seat 1, in the order ae1 to ae6, unless that row's
	 * isanonymous ends in "1"; an anonymous row leads to no action.
	 */
	public void viewMess1()
	{
		 Intent in1 = new Intent(AppointmentSixActivity.this, 
					PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("1"))
		{
			// Only the matched row decides; an anonymous row ends the search and no later row is
			// tried.
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae1.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("1"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae2.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("1"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae3.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("1"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae4.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("1"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae5.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("1"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in1.putExtra("user_id", ae6.getUserid());
				startActivity(in1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}

	/**
	 * Same lookup as viewMess1, for the row whose seat ends in "2".
	 */
	public void viewMess2()
	{
		Intent in2 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("2"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae1.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("2"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae2.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("2"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae3.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("2"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae4.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("2"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae5.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("2"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in2.putExtra("user_id", ae6.getUserid());
				startActivity(in2);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}

	/**
	 * Same lookup for seat 3; rows are tried in the order ae1 to ae6.
	 */
	public void viewMess3()
	{
		Intent in3 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("3"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae1.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("3"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae2.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("3"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae3.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("3"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae4.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("3"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae5.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("3"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in3.putExtra("user_id", ae6.getUserid());
				startActivity(in3);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}

	/**
	 * Same lookup for seat 4; an anonymous match opens nothing.
	 */
	public void viewMess4()
	{
		Intent in4 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("4"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae1.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("4"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae2.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("4"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae3.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("4"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae4.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("4"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae5.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("4"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in4.putExtra("user_id", ae6.getUserid());
				startActivity(in4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}

	/**
	 * Same lookup for seat 5.
	 */
	public void viewMess5()
	{
		Intent in5 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("5"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae1.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("5"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae2.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("5"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae3.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("5"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae4.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("5"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae5.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("5"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in5.putExtra("user_id", ae6.getUserid());
				startActivity(in5);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}

	/**
	 * Same lookup for seat 6, the highest seat number the views cover.
	 */
	public void viewMess6()
	{
		Intent in6 = new Intent(AppointmentSixActivity.this, 
				PersonalHomePageActivity.class);
		if(ae1 !=null&&ae1.getSeat().endsWith("6"))
		{
			if(!ae1.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae1.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae2 !=null&&ae2.getSeat().endsWith("6"))
		{
			if(!ae2.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae2.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae3 !=null&&ae3.getSeat().endsWith("6"))
		{
			if(!ae3.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae3.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae4 !=null&&ae4.getSeat().endsWith("6"))
		{
			if(!ae4.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae4.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae5 !=null&&ae5.getSeat().endsWith("6"))
		{
			if(!ae5.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae5.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}else if(ae6 !=null&&ae6.getSeat().endsWith("6"))
		{
			if(!ae6.getIsanonymous().endsWith("1"))
			{
				in6.putExtra("user_id", ae6.getUserid());
				startActivity(in6);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}

	/**
	 * 发送聊天信息
	 */
	private void getForDiscussWrite() {
		// Posts contentinfo as a new discussion entry for dateid. On success the preview is
		// reloaded; on failure a toast appears and the input keeps its text, since only handler
		// case 6 clears it.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dateid", dateid);
		params.put("content", contentinfo);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/adddatebbs.php?", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						Log.e("", "发送==成功！！！！！！！！！！！");
						// getForDiscuss fetches the entry again; its message 6 updates the preview
						// and count and clears the input.
						getForDiscuss();
					}

					@Override
					public void onFailed(FailureResult result) {
						ToastUtil.showShort(AppointmentSixActivity.this,
								result.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(AppointmentSixActivity.this,
								"服务器异常");

					}
				});

	}

	/**
	 * Requests the join list for dateid. On success it first requests the discussion preview, then
	 * resets every seat, then stores up to six rows and sends one handler message for each.
	 */
	private void getDateInfos()  {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dateid", dateid);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "api/getdatejoinlist.php", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						// The discussion is requested on every join-list reply before any parsing,
						// so the preview loads even when nobody has joined.
						getForDiscuss();
						Log.e("", "arr.size()===="+result.toString().length());
						if (result != null) {
							handler.sendEmptyMessage(10); // every seat empty first: a joiner no longer listed leaves it
							// a short response carries no join list
							if(result.toString().length()>25)
							{
								JSONArray arr = result
										.getJSONArray("val");
								Log.e("", "arr.size()===="+arr.size());
								// Only indexes 0 to 5 match a branch, so with seven rows the
								// seventh is read but not used.
								for (int i=0;i<arr.size();i++) {
									JSONObject object=arr.getJSONObject(i);
									// Each branch builds a new entity from the row's ten fields,
									// so the handler and click code see the row from this reply.
									if(i==0)
									{
										ae1 = new AppointEntity1();
										ae1.setJoinid(object.getString("joinid"));
										ae1.setUserid(object.getString("userid"));
										ae1.setSeat(object.getString("seat"));
										ae1.setNickname(object.getString("nickname"));
										ae1.setStar(object.getString("star"));
										ae1.setSex(object.getString("sex"));
										ae1.setIsanonymous(object.getString("isanonymous"));
										ae1.setFacepic(object.getString("facepic"));
										ae1.setIscamera(object.getString("iscamera"));
										ae1.setJoinnum(object.getString("joinnum"));
										// Message.obtain takes a message from the shared pool;
										// what selects the handler case that draws this row.
										Message msg = Message.obtain();
										msg.what=1;
										handler.sendMessage(msg);
									}else if(i==1)
									{
										ae2 = new AppointEntity2();
										ae2.setJoinid(object.getString("joinid"));
										ae2.setUserid(object.getString("userid"));
										ae2.setSeat(object.getString("seat"));
										ae2.setNickname(object.getString("nickname"));
										ae2.setStar(object.getString("star"));
										ae2.setSex(object.getString("sex"));
										ae2.setIsanonymous(object.getString("isanonymous"));
										ae2.setFacepic(object.getString("facepic"));
										ae2.setIscamera(object.getString("iscamera"));
										ae2.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=2;
										handler.sendMessage(msg);
										Log.e("", "list == 222222");
									}else if(i==2)
									{
										ae3 = new AppointEntity3();
										ae3.setJoinid(object.getString("joinid"));
										ae3.setUserid(object.getString("userid"));
										ae3.setSeat(object.getString("seat"));
										ae3.setNickname(object.getString("nickname"));
										ae3.setStar(object.getString("star"));
										ae3.setSex(object.getString("sex"));
										ae3.setIsanonymous(object.getString("isanonymous"));
										ae3.setFacepic(object.getString("facepic"));
										ae3.setIscamera(object.getString("iscamera"));
										ae3.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=3;
										handler.sendMessage(msg);
									}else if(i==3)
									{
										ae4 = new AppointEntity4();
										ae4.setJoinid(object.getString("joinid"));
										ae4.setUserid(object.getString("userid"));
										ae4.setSeat(object.getString("seat"));
										ae4.setNickname(object.getString("nickname"));
										ae4.setStar(object.getString("star"));
										ae4.setSex(object.getString("sex"));
										ae4.setIsanonymous(object.getString("isanonymous"));
										ae4.setFacepic(object.getString("facepic"));
										ae4.setIscamera(object.getString("iscamera"));
										ae4.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=4;
										handler.sendMessage(msg);
									}else if(i==4)
									{
										ae5 = new AppointEntity5();
										ae5.setJoinid(object.getString("joinid"));
										ae5.setUserid(object.getString("userid"));
										ae5.setSeat(object.getString("seat"));
										ae5.setNickname(object.getString("nickname"));
										ae5.setStar(object.getString("star"));
										ae5.setSex(object.getString("sex"));
										ae5.setIsanonymous(object.getString("isanonymous"));
										ae5.setFacepic(object.getString("facepic"));
										ae5.setIscamera(object.getString("iscamera"));
										ae5.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										// Row index 4 goes out as code 8, not 5; the handler's
										// case 8 calls showView5.
										msg.what=8;
										handler.sendMessage(msg);
									}else if(i==5)
									{
										ae6 = new AppointEntity6();
										ae6.setJoinid(object.getString("joinid"));
										ae6.setUserid(object.getString("userid"));
										ae6.setSeat(object.getString("seat"));
										ae6.setNickname(object.getString("nickname"));
										ae6.setStar(object.getString("star"));
										ae6.setSex(object.getString("sex"));
										ae6.setIsanonymous(object.getString("isanonymous"));
										ae6.setFacepic(object.getString("facepic"));
										ae6.setIscamera(object.getString("iscamera"));
										ae6.setJoinnum(object.getString("joinnum"));
										Message msg = Message.obtain();
										msg.what=9;
										handler.sendMessage(msg);
									}
									
					            }
							}
							
						}

					}

					@Override
					public void onFailed(FailureResult result) {
						// Both failure paths only show a toast, so the seats keep the state they
						// had before the request.
						ToastUtil.showShort(AppointmentSixActivity.this,
								result.msg);
					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(AppointmentSixActivity.this,
								"连接失败");

					}
				});

	}



	/**
	 * Builds the image options and loader configuration, then starts the network chain. Both
	 * happen on every resume, so the screen reloads after returning from registration or a dialog.
	 */
	@Override
	protected void onResume() {

		// Images are cached in memory and on disc, downsampled by whole-number factors, and
		// decoded as RGB_565 at 2 bytes per pixel. The default avatar is shown while loading, for
		// an empty address and on failure.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.bg_avatar_default)
				.showImageForEmptyUri(R.drawable.bg_avatar_default)
				.showImageOnFail(R.drawable.bg_avatar_default)
				.build();
		
		// Decoded images are kept at most 480 by 800 in memory. One such RGB_565 image takes 480 ×
		// 800 × 2 = 768,000 bytes, so the 2,097,152-byte memory cache holds two. The disc cache
		// holds up to 52,428,800 bytes or 1000 files; PNG is lossless and ignores the quality
		// value 70.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800)
						// width, height
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 70, null)
				.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).discCacheFileCount(1000)
				.defaultDisplayImageOptions(options).build();
		// init runs with this configuration on every resume, before any picture is requested
		// below.
		mImageLoader.init(config);
		// The request chain starts only after options has been set, because every reply handler
		// passes options to displayImage.
		getDateInfo();
		// super.onResume runs after the request has been sent.
		super.onResume();
		
		
	}



	
	
	/**
	 * Looks up every view field by id; it must run after setContentView and before setCl.
	 */
	private void findV() {
		
		
		// The back target is kept as a plain View, since only clicks are needed from it.
		otherappointment_titleback = findViewById(R.id.view_back);
		otherappointment_titleid = (TextView)findViewById(R.id.tv_title);
		tv_pl = (TextView)findViewById(R.id.tv_pl);
		otherappointment_avg_price = (TextView)findViewById(R.id.otherappointment_avg_price);
		otherappointment_avg_address = (TextView)findViewById(R.id.otherappointment_avg_address);
		
		
		otherappointment_isbuycolor = (ImageView)findViewById(R.id.otherappointment_isbuycolor);
		otherappointment_index = (TextView)findViewById(R.id.otherappointment_index);
		loction = (ImageView)findViewById(R.id.loction);
		chat  = (ImageView)findViewById(R.id.chat);
		imgtext0 = (ImageView)findViewById(R.id.imgtext0);
		imgtext1 = (ImageView)findViewById(R.id.imgtext1);
		
		otherappointment_middleframeimage_dp11 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp11);
		otherappointment_middleframeimage_dp12 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp12);
		otherappointment_middleframeimage_dp13 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp13);
		otherappointment_middleframeimage_dp14 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp14);
		otherappointment_middleframeimage_dp15 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_dp15);
		otherappointment_sex = (ImageView)findViewById(R.id.otherappointment_sex);
		
		otherappointment_man = (ImageView)findViewById(R.id.otherappointment_man);
		otherappointment_manindex = (TextView)findViewById(R.id.otherappointment_manindex);
		otherappointment_km =(TextView)findViewById(R.id.otherappointment_km);
		
		pl_writeinfo = (EditText)findViewById(R.id.pl_writeinfo);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		
		
		// These views sit inside the preview section; dp_ImgView's id is the one onClick uses to
		// open the author's profile.
		dp_name = (TextView)findViewById(R.id.mymessage_item_headname);
		dp_time = (TextView)findViewById(R.id.mymessage_item_headtimeid);
		dp_content = (TextView)findViewById(R.id.mymessage_item_headcontentid);
		dp_ImgView = (ImageView)findViewById(R.id.mymessage_item_headpathid);
		mymessage_item_yes = (RelativeLayout)findViewById(R.id.mymessage_item_yes);
		mymessage_item_no = (RelativeLayout)findViewById(R.id.mymessage_item_no);
		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		// On 640x960 screens there is no room for these sections
		if(screenWidthDip ==640 && screenHeightDip==960) {
			mymessage_item_no.setVisibility(View.GONE);
			relativeLayout1.setVisibility(View.GONE);
		}
		
	 
	
		// Seat index 0 group: name, placeholder, layout, avatar and blur target. The five groups
		// below repeat this for indexes 1 to 5.
		otherappointment_peopleimageview_relativetextviewnameid0= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid0);
		otherappointment_emptyimageview_id0=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id0);
  		otherappointment_peopleimageview_relativeid0=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid0);
		
		otherappointment_peopleimageview_relativeimageviewid0=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid0);
		// text0 is the blur target for seat 0's avatar; handler case 11 passes it to applyBlur.
		text0=(RoundImageView)findViewById(R.id.text0);
		
		otherappointment_peopleimageview_relativetextviewnameid1= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid1);
		otherappointment_emptyimageview_id1=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id1);
  		otherappointment_peopleimageview_relativeid1=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid1);
		otherappointment_peopleimageview_relativeimageviewid1=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid1);
		text1=(RoundImageView)findViewById(R.id.text1);
		
		otherappointment_peopleimageview_relativetextviewnameid2= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid2);
		otherappointment_emptyimageview_id2=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id2);
  		otherappointment_peopleimageview_relativeid2=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid2);
		otherappointment_peopleimageview_relativeimageviewid2=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid2);
		text2=(RoundImageView)findViewById(R.id.text2);
		otherappointment_peopleimageview_relativetextviewnameid3= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid3);
		otherappointment_emptyimageview_id3=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id3);
  		otherappointment_peopleimageview_relativeid3=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid3);
		otherappointment_peopleimageview_relativeimageviewid3=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid3);
		text3=(RoundImageView)findViewById(R.id.text3);
		otherappointment_peopleimageview_relativetextviewnameid4= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid4);
		otherappointment_emptyimageview_id4=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id4);
  		otherappointment_peopleimageview_relativeid4=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid4);
		otherappointment_peopleimageview_relativeimageviewid4=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid4);
		text4=(RoundImageView)findViewById(R.id.text4);
		otherappointment_peopleimageview_relativetextviewnameid5= (TextView)findViewById(R.id.otherappointment_peopleimageview_relativetextviewnameid5);
		otherappointment_emptyimageview_id5=(ImageView)findViewById(R.id.otherappointment_emptyimageview_id5);
  		otherappointment_peopleimageview_relativeid5=(RelativeLayout)findViewById(R.id.otherappointment_peopleimageview_relativeid5);
		otherappointment_peopleimageview_relativeimageviewid5=(RoundImageView)findViewById(R.id.otherappointment_peopleimageview_relativeimageviewid5);
		text5=(RoundImageView)findViewById(R.id.text5);
		
		otherappointment_middleframetextview_time = (TextView)findViewById(R.id.otherappointment_middleframetextview_time);
		
		Log.e("", "");
		// The creator's picture, the target of the displayImage call in getDateInfo.
		otherappointment_middleframeimage_bigimage10 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimage10);
		otherappointment_middleframeimage_bigimagestar11  = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar11);
		otherappointment_middleframeimage_bigimagestar12 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar12);
		otherappointment_middleframeimage_bigimagestar13 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar13);
		otherappointment_middleframeimage_bigimagestar14 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar14);
		otherappointment_middleframeimage_bigimagestar15 = (ImageView)findViewById(R.id.otherappointment_middleframeimage_bigimagestar15);
		otherappointment_middleframeiamgeview_camera17 = (ImageView)findViewById(R.id.otherappointment_middleframeiamgeview_camera17);
		otherappointment_middleframetextview_location22 = (TextView)findViewById(R.id.otherappointment_middleframetextview_location22);
		otherappointment_middleframeimageview_talk30 = (RelativeLayout)findViewById(R.id.otherappointment_middleframeimageview_talk30);
		
	}

	
	/**
	 * Shows a rating such as "3.5" as full and half stars on the five given views.
	 */
	private void setUserStar(String ff, ImageView iv0,ImageView iv1,ImageView iv2,ImageView iv3,ImageView iv4) {
		// A null value leaves all five views unchanged.
		if (ff != null && ff != "") {
		// Both zero forms skip every branch, so a zero rating lights no star.
		if (!ff.equals("0") && !ff.equals("0.0")) {
			// Only exact strings match. "3.5" lights iv0 to iv2 full and iv3 half, and leaves iv4
			// as it was; "3.50" or "3.2" match nothing and change no view. Stars are only ever set
			// here, never cleared.
			if (ff.equals("0.5")) {
				setStarColorHalf(iv0);
			} else if (ff.equals("1.0") || ff.equals("1") ) {
				setStarColorYellow(iv0);
			} else if (ff.equals("1.5")) {
				setStarColorYellow(iv0);
				setStarColorHalf(iv1);
			} else if (ff.equals("2.0") || ff.equals("2")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
			} else if (ff.equals("2.5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorHalf(iv2);
			} else if (ff.equals("3.0") || ff.equals("3") ) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
			} else if (ff.equals("3.5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorHalf(iv3);
			} else if (ff.equals("4.0") || ff.equals("4")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorYellow(iv3);
			} else if (ff.equals("4.5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorYellow(iv3);
				setStarColorHalf(iv4);
			} else if (ff.equals("5.0") || ff.equals("5")) {
				setStarColorYellow(iv0);
				setStarColorYellow(iv1);
				setStarColorYellow(iv2);
				setStarColorYellow(iv3);
				setStarColorYellow(iv4);
			}
		}
		}
	}

	
	/**
	 * Shows a half star.
	 * @param iv
	 */
	private void setStarColorHalf(ImageView iv) {
		// starsmall_02 is the half-star image.
		iv.setImageDrawable(getResources().getDrawable(R.drawable.starsmall_02));
	}

	/**
	 * Shows a full star.
	 * @param iv
	 */
	private void setStarColorYellow(ImageView iv) {
		// starsmall_01 is the full-star image.
		iv.setImageDrawable(getResources().getDrawable(R.drawable.starsmall_01));
	}

	/**
	 * Returns a fixed label whatever the state, so logging or concatenating the activity shows
	 * that label instead of the default class name and hash.
	 */
	@Override
	public String toString() {
		return "JniArray";
	}

}
