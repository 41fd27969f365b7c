/*
 * Shows the appointments the user has joined as a list, reloaded from the server each time the
 * screen resumes. getAcceptDatelist posts to the join-list endpoint, parses the reply into
 * MyJoindateUserEntity items and hands them to MyAcceptappoinmentAdapter, whose constructor stores
 * them in the activity field val. That one field is read by the adapter's row methods and by the
 * item click listener, so rows and clicks always index the list of the latest adapter. Each row is
 * coloured yellow while the current time is before the item's close time and gray afterwards, and
 * tapping a row opens a success screen or an appointment screen depending on the status.
 */
package com.quabera.time2face.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.MyJoindateUserEntity;
import com.quabera.time2face.entity.SuccessResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * onCreate binds the views and the click listener once, while onResume calls getAcceptDatelist on
 * every return to the screen, so the list is refetched after coming back from a detail screen.
 */
public class MyReceivedActivity extends BaseActivity {

	Date d1;
	Date d2;
	private RelativeLayout myacceptdate_rela_goodnotificationid;
	private ListView myacceptdate_listview_id;
	private long time;
	MyJoindateUserEntity me;
	Runnable runnable;
	CountDownTimer timer;
	MyAcceptappoinmentAdapter mAdapter;
	/**
	 * Written only by the adapter constructor; getCount, getItem, getView and onItemClick all read
	 * it, so it must hold the list of the adapter currently set on the ListView.
	 */
	List<MyJoindateUserEntity> val;
	/**
	 * On message 100 it builds a fresh adapter from the current val field and sets it on the list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mAdapter = new MyAcceptappoinmentAdapter(MyReceivedActivity.this, val);
				myacceptdate_listview_id.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();// 刷新列表
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myacceptappointment);
		initTitle(mShouldBackToHome, getString(R.string.myacceptdate_relatitle_idtvstring));
		findV();
		setCl();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getAcceptDatelist();
	}

	private void findV() {

		myacceptdate_listview_id = (ListView) findViewById(R.id.myacceptdate_listview_id);
		myacceptdate_rela_goodnotificationid = (RelativeLayout) findViewById(R.id.myacceptdate_rela_goodnotificationid);

	}

	private void setCl() {
		// 列表每一项的点击事件
		myacceptdate_listview_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The position indexes the shared val field, which is the same list the adapter
				// draws from.
				me = val.get(position);
				// A status whose last character is "1" opens the success screen with the entity
				// itself; any other status is copied into an AppointEntity for the appointment
				// screen.
				if (me.getStatus().endsWith("1")) {
					Intent it = new Intent(getApplicationContext(), MyappointmentSuccessactivity.class);
					it.putExtra("date", "2");
					it.putExtra("me", me);
					startActivity(it);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				} else {
					Intent i = new Intent(getApplicationContext(), AppointmentSixActivity.class);
					// Fields are copied one by one, so any field of MyJoindateUserEntity that
					// AppointmentSixActivity needs must also be added here.
					AppointEntity ae = new AppointEntity();
					ae.setUserid(me.getUserid());
					ae.setDateid(me.getDateid());
					ae.setFacetime(me.getFacetime());
					ae.setFacepic(me.getFacepic());
					ae.setLocation(me.getLocation());
					ae.setNickname(me.getNickname());
					ae.setIscamera(me.getIscamera());
					ae.setLampnum(me.getLampnum());
					ae.setDatetime(me.getDatetime());
					ae.setIsbuy(me.getIsbuy());
					ae.setStar(me.getStar());
					ae.setSex(me.getSex());
					ae.setNeedsex(me.getNeedsex());
					ae.setAstro(me.getAstro());
					ae.setDianpingid(me.getDianpingid());
					ae.setDetail(me.getDetail());
					ae.setDianpingurl(me.getDianpingurl());
					ae.setPrice(me.getPrice());
					ae.setRating(me.getRating());
					ae.setRegions(me.getRegions());
					ae.setDistance(me.getDistance());
					Log.e("", "getDianpingurl  ==" + me.getDianpingurl());
					Log.e("", "getPrice===  " + me.getPrice());
					Log.e("", "getRating==  " + me.getRating());
					Log.e("", "getRegions== " + me.getRegions());
					Log.e("", "getDistance ==" + me.getDistance());
					i.putExtra("data", ae);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back always starts HomeActivity and finishes this screen, rather than returning to
		// whatever screen opened it.
		Intent i = new Intent(this.getApplicationContext(), HomeActivity.class);
		startActivity(i);
		finish();
		setAimation(2);
	}

	private void getAcceptDatelist() {
		// The request is posted with an empty parameter map.
		HashMap<String, String> hm = new HashMap<String, String>();
		String url = "api/getmyjoindatelist.php";
		HttpUtil httpUtil = new HttpUtil();

		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// The JSONObject is turned back into a string and parsed with a TypeReference so
				// that the generic element type MyJoindateUserEntity is kept for the val list.
				SuccessResult<MyJoindateUserEntity> parseObject = JSON.parseObject(JSON.toJSONString(result),
						new TypeReference<SuccessResult<MyJoindateUserEntity>>() {
						});
				if (parseObject != null) {
					// This local val shadows the field; the adapter constructor below copies it
					// into the field.
					List<MyJoindateUserEntity> val = parseObject.val;
					if (val != null) {
						// The empty-notice layout and the list swap visibility; INVISIBLE keeps
						// their layout space, unlike GONE.
						myacceptdate_rela_goodnotificationid.setVisibility(View.INVISIBLE);
						myacceptdate_listview_id.setVisibility(View.VISIBLE);

						for (int i = 0; i < val.size(); i++) {
							Log.e("UII", val.get(i) + "*&^&%*&%^&%&^%%%%%%%%%%%%(");
						}
						myacceptdate_listview_id.setAdapter(new MyAcceptappoinmentAdapter(MyReceivedActivity.this, val));

					} else {

						// With no list in the reply, the notice is shown and the list hidden, but
						// the adapter set earlier stays attached.
						myacceptdate_rela_goodnotificationid.setVisibility(View.VISIBLE);
						myacceptdate_listview_id.setVisibility(View.INVISIBLE);

					}
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				// Shows the message carried in the server's failure result.
				ToastUtil.showShort(MyReceivedActivity.this, result.msg);
			}

			@Override
			public void onConnectionFaild() {
				// On a connection failure a fixed text meaning "server error" is shown instead of
				// a server message.
				ToastUtil.showShort(MyReceivedActivity.this, "服务器异常");

			}

		});

	}

	public class MyAcceptappoinmentAdapter extends BaseAdapter {
		private Context context;

		/**
		 * The list is not kept inside the adapter; it is written to the activity field val, which
		 * is what every other member reads.
		 */
		public MyAcceptappoinmentAdapter(Context c, List<MyJoindateUserEntity> val) {
			context = c;
			MyReceivedActivity.this.val = val;
		}

		@Override
		public int getCount() {
			// Requires val to be non-null, which the caller at the success path guarantees by
			// checking before constructing.
			return MyReceivedActivity.this.val.size();
		}

		@Override
		public Object getItem(int position) {

			return MyReceivedActivity.this.val.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions in val.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The ViewHolder pattern: the row layout is inflated and its views looked up only for
			// a new view, and the holder is kept in the view's tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.myacceptappointment_item, null);
				/* 时间 */
				holder.mystartdate_item_textviewtimeid = (TextView) convertView
						.findViewById(R.id.mystartdate_item_textviewtimeid);
				/* 地点 */
				holder.mystartdate_item_textviewlocationid = (TextView) convertView
						.findViewById(R.id.mystartdate_item_textviewlocationid);
				/* 灯鱼 */
				holder.mystartdate_item_imageviewfishid = (ImageView) convertView
						.findViewById(R.id.mystartdate_item_imageviewfishid);
				/* 失败 */
				holder.mystartdate_item_shibaiid = (ImageView) convertView
						.findViewById(R.id.mystartdate_item_shibaiid);
				/* 灯泡 */
				holder.mystartdate_itemrela_textviewlightnumid = (RelativeLayout) convertView
						.findViewById(R.id.mystartdate_itemrela_textviewlightnumid);
				/* 失败 */
				holder.mystartdate_item_tvshibaiid = (TextView) convertView
						.findViewById(R.id.mystartdate_item_tvshibaiid);
				holder.mystartdate_item_info = (LinearLayout) convertView.findViewById(R.id.mystartdate_item_info);
				/* 人数 */
				holder.mystartdate_item_tv = (LinearLayout) convertView.findViewById(R.id.mystartdate_item_tv);
				/***** 六个人像 ****/
				holder.mystartdate_item_imageid1 = (ImageView) convertView.findViewById(R.id.mystartdate_item_imageid1);
				holder.mystartdate_item_imageid2 = (ImageView) convertView.findViewById(R.id.mystartdate_item_imageid2);
				holder.mystartdate_item_imageid3 = (ImageView) convertView.findViewById(R.id.mystartdate_item_imageid3);
				holder.mystartdate_item_imageid4 = (ImageView) convertView.findViewById(R.id.mystartdate_item_imageid4);
				holder.mystartdate_item_imageid5 = (ImageView) convertView.findViewById(R.id.mystartdate_item_imageid5);
				holder.mystartdate_item_imageid6 = (ImageView) convertView.findViewById(R.id.mystartdate_item_imageid6);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyJoindateUserEntity me = MyReceivedActivity.this.val.get(position);
			// Now and the close time are both parsed with the same pattern, so the comparison is
			// between two instants in the default time zone with second precision.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				d1 = sf.parse(getNewTime());
				d2 = sf.parse(me.getClosetime());
				// Stored in adapter fields rather than locals because setBgColor and setBgManColor
				// read time1 and time2 directly.
				time1 = d1.getTime();
				time2 = d2.getTime();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// Status ending in "0" is an open row: it shows the waiting figures, the deadline text
			// and the info area.
			if (me.getStatus().endsWith("0")) {
				// The figure row is hidden when waitnum is null, empty or not positive; otherwise
				// setBgManColor picks how many figures show.
				if (me.getWaitnum() == null || "".equals(me.getWaitnum())||Integer.parseInt(me.getWaitnum())<=0) {
					holder.mystartdate_item_tv.setVisibility(View.GONE);
				}else{
					holder.mystartdate_item_tv.setVisibility(View.VISIBLE);
					setBgManColor(me.getWaitnum(), time1, time2, holder.mystartdate_item_imageid1,
							holder.mystartdate_item_imageid2, holder.mystartdate_item_imageid3,
							holder.mystartdate_item_imageid4, holder.mystartdate_item_imageid5,
							holder.mystartdate_item_imageid6);
				}
				setBgColor(time1, time2, holder.mystartdate_item_imageviewfishid, me.getLampnum(),
						holder.mystartdate_item_textviewtimeid, holder.mystartdate_item_textviewlocationid,
						holder.mystartdate_itemrela_textviewlightnumid);

				/* 时间 */
				holder.mystartdate_item_textviewtimeid.setText(me.getDatetime().substring(10, 16));
				holder.mystartdate_item_textviewlocationid.setText(me.getLocation());

				// The first 10 characters of closetime are its "yyyy-MM-dd" date. While still
				// open, a close date equal to today's date reads "closes today", equal to
				// tomorrow's reads "closes tomorrow", any other date reads month "月" day "日截止"
				// built from indices 5–7 and 8–10, and a past close time reads "expired".
				if (time1 < time2 && getNewTime().startsWith(me.getClosetime().substring(0, 10))) {
					holder.mystartdate_item_tvshibaiid.setText("今天截止");
				} else if (time1 < time2 && getTomorrowTime().equals(me.getClosetime().substring(0, 10))) {
					holder.mystartdate_item_tvshibaiid.setText("明天截止");
				} else {
					if (time1 < time2) {
						holder.mystartdate_item_tvshibaiid.setText(me.getClosetime().substring(5, 7) + "月"
								+ me.getClosetime().substring(8, 10) + "日截止");
					} else {
						holder.mystartdate_item_tvshibaiid.setText("已过期");
					}
				}
				// 人脸
				holder.mystartdate_item_info.setVisibility(View.VISIBLE);
				holder.mystartdate_item_shibaiid.setVisibility(View.GONE);
			} else if (me.getStatus().endsWith("1")) {
				setBgColor(time1, time2, holder.mystartdate_item_imageviewfishid, me.getLampnum(),
						holder.mystartdate_item_textviewtimeid, holder.mystartdate_item_textviewlocationid,
						holder.mystartdate_itemrela_textviewlightnumid);

				/* 时间 */
				holder.mystartdate_item_textviewtimeid.setText(me.getDatetime().substring(10, 16));
				holder.mystartdate_item_textviewlocationid.setText(me.getLocation());
				holder.mystartdate_item_info.setVisibility(View.GONE);
				holder.mystartdate_item_shibaiid.setVisibility(View.VISIBLE);
				holder.mystartdate_item_shibaiid.setBackgroundResource(R.drawable.success);

			} else {
				// Any status ending in neither "0" nor "1" throws, which ends the list drawing.
				throw new RuntimeException();
			}

			return convertView;

		}

		Date d1;
		Date d2;
		long time1;
		long time2;

		/**
		 * Compares the adapter fields time1 and time2 rather than its date parameters, so it must
		 * run after getView has set them for the row. Open rows use the yellow fish head, yel_lime
		 * text and yellow bulbs; closed rows use the gray versions. A lamp count ending in "0"
		 * hides the bulb and "1" or "2" picks one or two; any other last digit leaves the bulb as
		 * the recycled view had it.
		 */
		public void setBgColor(long date1, long date2, ImageView image, String info, TextView tv, TextView tv1,
				RelativeLayout rl) {
			if (time1 < time2) {
				image.setBackgroundResource(R.drawable.fishhead_yellow);
				tv.setTextColor(getResources().getColor(R.color.yel_lime));
				tv1.setTextColor(getResources().getColor(R.color.yel_lime));
				if (info.endsWith("0")) {
					rl.setVisibility(View.GONE);
				} else if (info.endsWith("1")) {
					rl.setVisibility(View.VISIBLE);
					rl.setBackgroundResource(R.drawable.bulb_yellow1);

				} else if (info.endsWith("2")) {
					rl.setVisibility(View.VISIBLE);
					rl.setBackgroundResource(R.drawable.bulb_yellow2);
				}
			} else {

				image.setBackgroundResource(R.drawable.fishhead_gray);
				tv.setTextColor(getResources().getColor(R.color.gry_lime));
				tv1.setTextColor(getResources().getColor(R.color.gry_lime));
				if (info.endsWith("0")) {
					rl.setVisibility(View.GONE);
				} else if (info.endsWith("1")) {
					rl.setVisibility(View.VISIBLE);
					rl.setBackgroundResource(R.drawable.bulb_gray1);
				} else if (info.endsWith("2")) {
					rl.setVisibility(View.VISIBLE);
					rl.setBackgroundResource(R.drawable.bulb_gray2);
				}
			}
		}

		/**
		 * Only the last character of waitnum is read, so "3" shows the first three of the six
		 * figures and hides the other three, and "12" behaves like "2". A last digit outside 1–6
		 * changes nothing, so "10" passes getView's positive check yet leaves the figures as the
		 * recycled row had them. Like setBgColor, colour comes from the fields time1 and time2,
		 * yellow while open and gray after.
		 */
		public void setBgManColor(String waitnum, long date1, long date2, ImageView image, ImageView image1,
				ImageView image2, ImageView image3, ImageView image4, ImageView image5) {
			if (waitnum.endsWith("1")) {
				image.setVisibility(View.VISIBLE);
				image1.setVisibility(View.GONE);
				image2.setVisibility(View.GONE);
				image3.setVisibility(View.GONE);
				image4.setVisibility(View.GONE);
				image5.setVisibility(View.GONE);
				if (time1 < time2) {
					image.setBackgroundResource(R.drawable.human_yellow);
				} else {
					image.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("2")) {
				image.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.GONE);
				image3.setVisibility(View.GONE);
				image4.setVisibility(View.GONE);
				image5.setVisibility(View.GONE);
				if (time1 < time2) {
					image.setBackgroundResource(R.drawable.human_yellow);
					image1.setBackgroundResource(R.drawable.human_yellow);
				} else {
					image.setBackgroundResource(R.drawable.human_gray);
					image1.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("3")) {
				image.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				image3.setVisibility(View.GONE);
				image4.setVisibility(View.GONE);
				image5.setVisibility(View.GONE);
				if (time1 < time2) {
					image.setBackgroundResource(R.drawable.human_yellow);
					image1.setBackgroundResource(R.drawable.human_yellow);
					image2.setBackgroundResource(R.drawable.human_yellow);
				} else {
					image.setBackgroundResource(R.drawable.human_gray);
					image1.setBackgroundResource(R.drawable.human_gray);
					image2.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("4")) {
				image.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				image3.setVisibility(View.VISIBLE);
				image4.setVisibility(View.GONE);
				image5.setVisibility(View.GONE);
				if (time1 < time2) {
					image.setBackgroundResource(R.drawable.human_yellow);
					image1.setBackgroundResource(R.drawable.human_yellow);
					image2.setBackgroundResource(R.drawable.human_yellow);
					image3.setBackgroundResource(R.drawable.human_yellow);
				} else {
					image.setBackgroundResource(R.drawable.human_gray);
					image1.setBackgroundResource(R.drawable.human_gray);
					image2.setBackgroundResource(R.drawable.human_gray);
					image3.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("5")) {
				image.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				image3.setVisibility(View.VISIBLE);
				image4.setVisibility(View.VISIBLE);
				image5.setVisibility(View.GONE);
				if (time1 < time2) {
					image.setBackgroundResource(R.drawable.human_yellow);
					image1.setBackgroundResource(R.drawable.human_yellow);
					image2.setBackgroundResource(R.drawable.human_yellow);
					image3.setBackgroundResource(R.drawable.human_yellow);
					image4.setBackgroundResource(R.drawable.human_yellow);
				} else {
					image.setBackgroundResource(R.drawable.human_gray);
					image1.setBackgroundResource(R.drawable.human_gray);
					image2.setBackgroundResource(R.drawable.human_gray);
					image3.setBackgroundResource(R.drawable.human_gray);
					image4.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("6")) {
				image.setVisibility(View.VISIBLE);
				image1.setVisibility(View.VISIBLE);
				image2.setVisibility(View.VISIBLE);
				image3.setVisibility(View.VISIBLE);
				image4.setVisibility(View.VISIBLE);
				image5.setVisibility(View.VISIBLE);
				if (time1 < time2) {
					image.setBackgroundResource(R.drawable.human_yellow);
					image1.setBackgroundResource(R.drawable.human_yellow);
					image2.setBackgroundResource(R.drawable.human_yellow);
					image3.setBackgroundResource(R.drawable.human_yellow);
					image4.setBackgroundResource(R.drawable.human_yellow);
					image5.setBackgroundResource(R.drawable.human_yellow);
				} else {
					image.setBackgroundResource(R.drawable.human_gray);
					image1.setBackgroundResource(R.drawable.human_gray);
					image2.setBackgroundResource(R.drawable.human_gray);
					image3.setBackgroundResource(R.drawable.human_gray);
					image4.setBackgroundResource(R.drawable.human_gray);
					image5.setBackgroundResource(R.drawable.human_gray);
				}
			}
		}

		/**
		 * Holds the looked-up row views so getView can skip findViewById on recycled rows; the six
		 * image fields are the waiting figures in display order.
		 */
		private class ViewHolder {
			private TextView mystartdate_item_textviewtimeid;
			/* 地点 */
			private TextView mystartdate_item_textviewlocationid;
			/* 灯泡 */
			private RelativeLayout mystartdate_itemrela_textviewlightnumid;
			private ImageView mystartdate_item_imageviewfishid, mystartdate_item_shibaiid,mystartdate_item_imageid1,mystartdate_item_imageid2,mystartdate_item_imageid3,mystartdate_item_imageid4,mystartdate_item_imageid5,mystartdate_item_imageid6;
			/* 失败 */
			private TextView mystartdate_item_tvshibaiid;
			private LinearLayout mystartdate_item_info,mystartdate_item_tv;

		}
	}

	/**
	 * Today's day of the month as two digits.
	 */
	public static String getSTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return sdf.format(new Date());
	}

	/**
	 * The current month as two digits.
	 */
	public static String getMotherSTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(new Date());
	}

	/**
	 * Formatted in the same pattern that getView parses, so the string can be parsed back into a
	 * time and its first 10 characters compared with a close date.
	 */
	private String getNewTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;

	}

	/** Tomorrow's date, yyyy-MM-dd (the established dates' list uses it too). */
	static String getTomorrowTime() {
		// Adding one day through Calendar rolls over the month and year ends, so the last day of a
		// month yields the first of the next.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
