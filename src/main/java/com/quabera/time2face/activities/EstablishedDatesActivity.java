/*
 * Shows the user's dates fetched from the server, reloading them on every resume, and lets the
 * user open an entry or delete an open one. getAcceptDatelist posts to the list endpoint and
 * stores the parsed entries in the shared val field, then sends message 100 to the main-thread
 * handler, which builds a fresh adapter. The adapter renders each row by comparing the current
 * time with the entry's close time. A normal click opens a detail screen chosen by status. A long
 * click on an open, unanswered, unexpired entry offers deletion, and a successful deletion reloads
 * the list.
 */
package com.quabera.time2face.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请成功的页面
 */
public class EstablishedDatesActivity extends BaseActivity {
	public static final String TAG = "MyStartedappoinementActivity";
	// 数据源

	List<MyJoindateUserEntity> val;

	// ListView的适配器
	MyStartappoinmentAdapter MyStartappoinmentAdapter_2;
	// 跳转到单个约会详情页面
	private ListView mystartdate_listview_id;
	// 没有内容展示的布局
	private RelativeLayout mystartdate_rela_goodnotificationid;

	Runnable runnable;
	/**
	 * Current time and close time in milliseconds. The long-click handler and getView overwrite
	 * them before each comparison, and setBgColor and setBgManColor read these fields rather than
	 * their own time parameters.
	 */
	long time1, time2;
	CountDownTimer timer;
	/**
	 * Parsed forms of the current time and the close time, kept only to derive time1 and time2.
	 */
	Date d1, d2;
	/**
	 * Entry last chosen by a normal click, set just before the intent for the next screen is
	 * built.
	 */
	MyJoindateUserEntity me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findV looks up views. findV must also run before setCl,
		// which attaches a listener to the list view that findV found.
		this.setContentView(R.layout.mystartedappointment);
		// 设置标题
		this.initTitle(true, this.getString(R.string.mystartdate_relatitle_idstring));
		// 初始化各种组件
		findV();
		// 点击响应事件集中
		setCl();

	}

	/**
	 * Fetches on every resume, including the first showing after onCreate, so the list picks up
	 * changes made on screens opened from it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 联网获取约会列表
		getAcceptDatelist();
	}

	// 初始化各种组件
	private void findV() {

		// listview:最近发的约会显示
		mystartdate_listview_id = (ListView) this.findViewById(R.id.mystartdate_listview_id);
		// 没有内容展示的布局
		mystartdate_rela_goodnotificationid = (RelativeLayout) this.findViewById(R.id.mystartdate_rela_goodnotificationid);
		// Deletion is offered only when the status ends in "0" and waitnum is null, empty or zero.
		// If the current time is already past the close time, an expiry toast is shown instead of
		// the dialog.
		mystartdate_listview_id.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				MyJoindateUserEntity me = val.get(position);

				// This pattern matches both getNewTime and the server's close time, so the two
				// strings parse to comparable millisecond values.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// On a ParseException only the stack trace is printed, and time1 and time2 keep
				// whatever the last render or long click left in them.
				try {
					d1 = sf.parse(getNewTime());
					d2 = sf.parse(me.getClosetime());
					time1 = d1.getTime();
					time2 = d2.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A non-empty waitnum reaches Integer.parseInt here, so it must be numeric or a
				// NumberFormatException is thrown.
				if (me.getStatus().endsWith("0") && (me.getWaitnum() == null || me.getWaitnum().isEmpty()
						|| Integer.parseInt(me.getWaitnum()) == 0)) {
					if (time1 < time2) {
						handleItemLongClick(me);
					} else {
						ToastUtil.showShort(EstablishedDatesActivity.this, "这个约会已过期！");
					}

				}

				// Returning true consumes the long press, so no ordinary item click is delivered
				// for it.
				return true;
			}
		});

	}

	/**
	 * 长点击处理事件
	 */

	private void handleItemLongClick(final MyJoindateUserEntity me) {
		// Every item in the concern_party array triggers the same deletion, because the which
		// index is never checked.
		new AlertDialog.Builder(mContext).setIcon(R.drawable.ic_launcher).setTitle(getString(R.string.app_name))
				.setItems(R.array.concern_party, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 删除该约会
						Log.e("", "me.getDateid()==" + me.getDateid());
						// The list only refreshes if the server reports success, through the
						// getDeleteOne callback.
						getDeleteOne(me.getDateid());
					}
				}).show();
	}

	// 点击响应事件集中
	private void setCl() {
		// A status ending in "1" opens MyappointmentSuccessactivity with the whole entity, which
		// putExtra requires to be Parcelable or Serializable. Any other status copies selected
		// fields into an AppointEntity for AppointmentSixActivity.
		mystartdate_listview_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				me = val.get(position);
				if (me.getStatus().endsWith("1")) {
					Intent it = new Intent(getApplicationContext(), MyappointmentSuccessactivity.class);
					it.putExtra("date", "1");
					it.putExtra("me", me);
					startActivity(it);
					// The slide transition is applied right after startActivity, so it animates
					// this launch.
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				} else {
					// 把当前的约会信息数据传递给下一个页面
					Intent it = new Intent(getApplicationContext(), AppointmentSixActivity.class);
					// Only the fields set below reach AppointmentSixActivity; a field the next
					// screen needs must be copied here as well.
					AppointEntity ae = new AppointEntity();
					ae.setUserid(me.getUserid());
					ae.setDateid(me.getDateid());
					ae.setLocation(me.getLocation());
					ae.setLampnum(me.getLampnum());
					ae.setDatetime(me.getDatetime());
					ae.setIsbuy(me.getIsbuy());
					ae.setDianpingid(me.getDianpingid());
					ae.setDetail(me.getDetail());
					ae.setSex(me.getSex());
					ae.setNeedsex(me.getNeedsex());
					ae.setDianpingurl(me.getDianpingurl());
					ae.setPrice(me.getPrice());
					ae.setRating(me.getRating());
					ae.setRegions(me.getRegions());
					ae.setDistance(me.getDistance());
					it.putExtra("data", ae);
					startActivity(it);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}

		});
	}

	/**
	 * 手机back键的响应方法
	 */
	@Override
	public void onBackPressed() {
		// Back always starts HomeActivity and finishes this screen, instead of returning to
		// whichever activity was below it.
		Intent i = new Intent(getApplicationContext(), HomeActivity.class);
		startActivity(i);
		this.finish();
		setAimation(2);
	}

	/**
	 * 联网：取消约单，发起人删除自己约会
	 */

	private void getDeleteOne(String dateid) {

		HashMap<String, String> hm = new HashMap<String, String>();
		// The request body carries only the date id of the chosen entry.
		hm.put("dateid", dateid);
		String url = "api/deldate.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// The response body is ignored; refetching the whole list is what removes the
				// deleted row.
				getAcceptDatelist();
			}

			@Override
			public void onFailed(FailureResult result) {
				// The server-supplied failure message is shown as is.
				ToastUtil.showShort(EstablishedDatesActivity.this, result.msg);
			}

			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(EstablishedDatesActivity.this, "服务器异常");
			}

		});
	}

	// 主线程更新UI，创建适配器并设置给ListView
	private Handler handler = new Handler() {

		// The Handler is created without a Looper argument during activity construction on the
		// main thread, so this code runs there and can safely touch views.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 100 is the only one handled; any other message is ignored.
			case 100:
				// A new adapter replaces the old one on each load, and its constructor writes the
				// list back into val.
				MyStartappoinmentAdapter_2 = new MyStartappoinmentAdapter(EstablishedDatesActivity.this, val);
				mystartdate_listview_id.setAdapter(MyStartappoinmentAdapter_2);
				MyStartappoinmentAdapter_2.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * 联网：根据后台数据展示约会列表算法 查询已经接受别人的约会邀请
	 */
	private void getAcceptDatelist() {

		// The map is empty, so no parameters are sent with this request.
		HashMap<String, String> hm = new HashMap<String, String>();
		String url = "api/getmydatelist.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// The result is turned back into JSON text and parsed with a TypeReference, so val
				// holds typed MyJoindateUserEntity elements rather than raw JSON maps.
				SuccessResult<MyJoindateUserEntity> parseObject = JSON.parseObject(JSON.toJSONString(result),
						new TypeReference<SuccessResult<MyJoindateUserEntity>>() {
						});

				// A null parse result leaves the list, adapter and visibility exactly as they
				// were.
				if (parseObject != null) {
					// 获取数据源分类保存
					val = parseObject.val;
					// 如果有内容 就显示listview 否则显示无约会提示
					if (val != null) {
						// Any non-null list shows the list view, even an empty one; only a null
						// val shows the no-dates notice.
						mystartdate_rela_goodnotificationid.setVisibility(View.INVISIBLE);
						mystartdate_listview_id.setVisibility(View.VISIBLE);
						for (int i = 0; i < val.size(); i++) {
						}

						// Adapter creation is routed through the handler rather than done inline
						// here.
						Message msg = Message.obtain();

						msg.what = 100;

						handler.sendMessage(msg);

					} else {

						// With no list, the old adapter stays attached to the now-invisible list
						// view.
						mystartdate_rela_goodnotificationid.setVisibility(View.VISIBLE);
						mystartdate_listview_id.setVisibility(View.INVISIBLE);

					}

				}
			}

			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(EstablishedDatesActivity.this, result.msg);
			}

			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(EstablishedDatesActivity.this, "服务器异常");
			}

		});

	}

	/**
	 * 自定义ListView适配器
	 */
	public class MyStartappoinmentAdapter extends BaseAdapter {
		private Context context;

		/**
		 * Assigning the passed list to the activity's val means the adapter and the activity read
		 * one shared list, and every adapter method indexes into it.
		 */
		public MyStartappoinmentAdapter(Context c, List<MyJoindateUserEntity> val) {
			context = c;
			EstablishedDatesActivity.this.val = val;

		}

		@Override
		public int getCount() {

			// A null val would throw here, which the loader avoids by attaching an adapter only
			// for a non-null list.
			return val.size();
		}

		@Override
		public Object getItem(int position) {
			return val.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the item id.
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so every branch below must set
			// visibility explicitly or it keeps the state of the previous entry.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mystartappointment_item, null);

				holder.mystartdate_item_textviewtimeid = (TextView) convertView
						.findViewById(R.id.mystartdate_item_textviewtimeid);
				holder.mystartdate_item_textviewlocationid = (TextView) convertView
						.findViewById(R.id.mystartdate_item_textviewlocationid);
				holder.mystartdate_item_imageviewfishid = (ImageView) convertView
						.findViewById(R.id.mystartdate_item_imageviewfishid);
				holder.mystartdate_item_shibaiid = (ImageView) convertView
						.findViewById(R.id.mystartdate_item_shibaiid);
				holder.mystartdate_itemrela_textviewlightnumid = (RelativeLayout) convertView
						.findViewById(R.id.mystartdate_itemrela_textviewlightnumid);
				holder.mystartdate_item_tvshibaiid = (TextView) convertView
						.findViewById(R.id.mystartdate_item_tvshibaiid);
				holder.mystartdate_item_info = (LinearLayout) convertView.findViewById(R.id.mystartdate_item_info);
				holder.mystartdate_item_tv = (LinearLayout) convertView.findViewById(R.id.mystartdate_item_tv);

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

			// 当前的实体类！
			MyJoindateUserEntity me = val.get(position);
			// Each row reparses the current time, so rows rendered later compare against a
			// slightly newer clock.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				d1 = sf.parse(getNewTime());
				d2 = sf.parse(me.getClosetime());
				time1 = d1.getTime();
				time2 = d2.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Open entries show waiting-person icons only when waitnum is greater than zero, and
			// they show the deadline text. Entries whose status ends in "1" show the success image
			// instead. Any other status throws.
			if (me.getStatus().endsWith("0")) {
				if (me.getWaitnum() != null && !me.getWaitnum().isEmpty()) {
					if (Integer.parseInt(me.getWaitnum()) > 0) {
						holder.mystartdate_item_tv.setVisibility(View.VISIBLE);
						setBgManColor(me.getWaitnum(), time1, time2, holder.mystartdate_item_imageid1,
								holder.mystartdate_item_imageid2, holder.mystartdate_item_imageid3,
								holder.mystartdate_item_imageid4, holder.mystartdate_item_imageid5,
								holder.mystartdate_item_imageid6);

					} else {

						holder.mystartdate_item_tv.setVisibility(View.GONE);
					}
				} else {
					holder.mystartdate_item_tv.setVisibility(View.GONE);
				}
				setBgColor(time1, time2, holder.mystartdate_item_imageviewfishid, me.getLampnum(),
						holder.mystartdate_item_textviewtimeid, holder.mystartdate_item_textviewlocationid,
						holder.mystartdate_itemrela_textviewlightnumid);

				// For a value shaped like yyyy-MM-dd 14:30:00, substring(10, 16) yields " 14:30"
				// with a leading space. Any string shorter than 16 characters throws.
				holder.mystartdate_item_textviewtimeid.setText(me.getDatetime().substring(10, 16));
				holder.mystartdate_item_textviewlocationid.setText(me.getLocation());

				// The first 10 characters give the close day as yyyy-MM-dd. A match with the start
				// of getNewTime means the entry closes today. The tomorrow check only matches if
				// getTomorrowTime returns a string of the same shape.
				String closeDay = me.getClosetime().substring(0, 10);
				if (time1 < time2 && getNewTime().startsWith(closeDay)) {
					holder.mystartdate_item_tvshibaiid.setText("今天截止");
				} else if (time1 < time2 && MyReceivedActivity.getTomorrowTime().equals(closeDay)) {
					holder.mystartdate_item_tvshibaiid.setText("明天截止");
				} else if (time1 < time2) {
					// Month and day come from characters 5–7 and 8–10, so a close time of the form
					// yyyy-07-09 … shows "07月09日截止".
					holder.mystartdate_item_tvshibaiid
							.setText(me.getClosetime().substring(5, 7) + "月" + me.getClosetime().substring(8, 10) + "日"
									+ "截止");

				} else {
					// Once the current time reaches the close time, the row shows as expired
					// whatever its close day.
					holder.mystartdate_item_tvshibaiid.setText("已过期");
				}

				// The info block is shown and the success image hidden, undoing any state left by
				// a recycled success row.
				holder.mystartdate_item_info.setVisibility(View.VISIBLE);

				holder.mystartdate_item_shibaiid.setVisibility(View.GONE);
			} else if (me.getStatus().endsWith("1")) {
				// Successful entries get the same yellow or gray styling by time, but their
				// deadline and waiting info are hidden.
				setBgColor(time1, time2, holder.mystartdate_item_imageviewfishid, me.getLampnum(),
						holder.mystartdate_item_textviewtimeid, holder.mystartdate_item_textviewlocationid,
						holder.mystartdate_itemrela_textviewlightnumid);
				holder.mystartdate_item_textviewtimeid.setText(me.getDatetime().substring(10, 16));
				holder.mystartdate_item_textviewlocationid.setText(me.getLocation());

				// 显示内容
				holder.mystartdate_item_info.setVisibility(View.GONE);

				holder.mystartdate_item_shibaiid.setVisibility(View.VISIBLE);
				// 赋予数据源
				holder.mystartdate_item_shibaiid.setBackgroundResource(R.drawable.success);
			} else {
				// A status ending in neither "0" nor "1" makes rendering throw.
				throw new RuntimeException();
			}

			return convertView;
		}

		/**
		 * 设置不同的背景色
		 * 
		 * @param startTime
		 * @param endTime
		 * @param fishImage
		 */

		public void setBgColor(long startTime, long endTime, ImageView fishImage, String lampnum, TextView timeView,
				TextView locationView, RelativeLayout lightView) {
			// The comparison reads the time1 and time2 fields, which hold the same values getView
			// passes as startTime and endTime. A lampnum ending in anything other than 0, 1 or 2
			// leaves the light view as the recycled row had it.
			if (time1 < time2) {
				fishImage.setBackgroundResource(R.drawable.fishhead_yellow);
				timeView.setTextColor(getResources().getColor(R.color.yel_lime));
				locationView.setTextColor(getResources().getColor(R.color.yel_lime));
				if (lampnum.endsWith("0")) {
					lightView.setVisibility(View.GONE);
				} else if (lampnum.endsWith("1")) {
					lightView.setVisibility(View.VISIBLE);
					lightView.setBackgroundResource(R.drawable.bulb_yellow1);
				} else if (lampnum.endsWith("2")) {
					lightView.setVisibility(View.VISIBLE);
					lightView.setBackgroundResource(R.drawable.bulb_yellow2);
				}

			} else {
				fishImage.setBackgroundResource(R.drawable.fishhead_gray);
				timeView.setTextColor(getResources().getColor(R.color.gry_lime));
				locationView.setTextColor(getResources().getColor(R.color.gry_lime));
				if (lampnum.endsWith("0")) {
					lightView.setVisibility(View.GONE);
				} else if (lampnum.endsWith("1")) {
					lightView.setVisibility(View.VISIBLE);
					lightView.setBackgroundResource(R.drawable.bulb_gray1);
				} else if (lampnum.endsWith("2")) {
					lightView.setVisibility(View.VISIBLE);
					lightView.setBackgroundResource(R.drawable.bulb_gray2);
				}

			}

		}

		/**
		 * 不同颜色的男生列表
		 * 
		 * @param imageid1
		 * @param imageid2
		 * @param imageid3
		 */
		public void setBgManColor(String waitnum, long startTime, long endTime, ImageView imageid1, ImageView imageid2,
				ImageView imageid3, ImageView imageid4, ImageView imageid5, ImageView imageid6) {
			// Only the last character of waitnum decides how many of the six icons show, so "3"
			// and "13" both show icons 1–3 and hide icons 4–6. Icons are yellow before the close
			// time and gray after it. An ending of 0, 7, 8 or 9 matches no branch and leaves the
			// icons untouched.
			if (waitnum.endsWith("1")) {

				imageid1.setVisibility(View.VISIBLE);
				imageid2.setVisibility(View.GONE);
				imageid3.setVisibility(View.GONE);
				imageid4.setVisibility(View.GONE);
				imageid5.setVisibility(View.GONE);
				imageid6.setVisibility(View.GONE);

				if (time1 < time2) {
					imageid1.setBackgroundResource(R.drawable.human_yellow);
				} else {
					imageid1.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("2")) {
				imageid1.setVisibility(View.VISIBLE);
				imageid2.setVisibility(View.VISIBLE);
				imageid3.setVisibility(View.GONE);
				imageid4.setVisibility(View.GONE);
				imageid5.setVisibility(View.GONE);
				imageid6.setVisibility(View.GONE);

				if (time1 < time2) {
					imageid1.setBackgroundResource(R.drawable.human_yellow);
					imageid2.setBackgroundResource(R.drawable.human_yellow);
				} else {
					imageid1.setBackgroundResource(R.drawable.human_gray);
					imageid2.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("3")) {

				imageid1.setVisibility(View.VISIBLE);
				imageid2.setVisibility(View.VISIBLE);
				imageid3.setVisibility(View.VISIBLE);
				imageid4.setVisibility(View.GONE);
				imageid5.setVisibility(View.GONE);
				imageid6.setVisibility(View.GONE);

				if (time1 < time2) {
					imageid1.setBackgroundResource(R.drawable.human_yellow);
					imageid2.setBackgroundResource(R.drawable.human_yellow);
					imageid3.setBackgroundResource(R.drawable.human_yellow);
				} else {
					imageid1.setBackgroundResource(R.drawable.human_gray);
					imageid2.setBackgroundResource(R.drawable.human_gray);
					imageid3.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("4")) {
				imageid1.setVisibility(View.VISIBLE);
				imageid2.setVisibility(View.VISIBLE);
				imageid3.setVisibility(View.VISIBLE);
				imageid4.setVisibility(View.VISIBLE);
				imageid5.setVisibility(View.GONE);
				imageid6.setVisibility(View.GONE);

				if (time1 < time2) {
					imageid1.setBackgroundResource(R.drawable.human_yellow);
					imageid2.setBackgroundResource(R.drawable.human_yellow);
					imageid3.setBackgroundResource(R.drawable.human_yellow);
					imageid4.setBackgroundResource(R.drawable.human_yellow);
				} else {
					imageid1.setBackgroundResource(R.drawable.human_gray);
					imageid2.setBackgroundResource(R.drawable.human_gray);
					imageid3.setBackgroundResource(R.drawable.human_gray);
					imageid4.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("5")) {

				imageid1.setVisibility(View.VISIBLE);
				imageid2.setVisibility(View.VISIBLE);
				imageid3.setVisibility(View.VISIBLE);
				imageid4.setVisibility(View.VISIBLE);
				imageid5.setVisibility(View.VISIBLE);
				imageid6.setVisibility(View.GONE);

				if (time1 < time2) {
					imageid1.setBackgroundResource(R.drawable.human_yellow);
					imageid2.setBackgroundResource(R.drawable.human_yellow);
					imageid3.setBackgroundResource(R.drawable.human_yellow);
					imageid4.setBackgroundResource(R.drawable.human_yellow);
					imageid5.setBackgroundResource(R.drawable.human_yellow);
				} else {
					imageid1.setBackgroundResource(R.drawable.human_gray);
					imageid2.setBackgroundResource(R.drawable.human_gray);
					imageid3.setBackgroundResource(R.drawable.human_gray);
					imageid4.setBackgroundResource(R.drawable.human_gray);
					imageid5.setBackgroundResource(R.drawable.human_gray);
				}
			} else if (waitnum.endsWith("6")) {
				imageid1.setVisibility(View.VISIBLE);
				imageid2.setVisibility(View.VISIBLE);
				imageid3.setVisibility(View.VISIBLE);
				imageid4.setVisibility(View.VISIBLE);
				imageid5.setVisibility(View.VISIBLE);
				imageid6.setVisibility(View.VISIBLE);

				if (time1 < time2) {
					imageid1.setBackgroundResource(R.drawable.human_yellow);
					imageid2.setBackgroundResource(R.drawable.human_yellow);
					imageid3.setBackgroundResource(R.drawable.human_yellow);
					imageid4.setBackgroundResource(R.drawable.human_yellow);
					imageid5.setBackgroundResource(R.drawable.human_yellow);
					imageid6.setBackgroundResource(R.drawable.human_yellow);
				} else {
					imageid1.setBackgroundResource(R.drawable.human_gray);
					imageid2.setBackgroundResource(R.drawable.human_gray);
					imageid3.setBackgroundResource(R.drawable.human_gray);
					imageid4.setBackgroundResource(R.drawable.human_gray);
					imageid5.setBackgroundResource(R.drawable.human_gray);
					imageid6.setBackgroundResource(R.drawable.human_gray);
				}
			}

		}

		/**
		 * 优化efficient
		 */
		private class ViewHolder {

			/**
			 * Caches each row's child views after the first lookup, so recycled rows skip
			 * findViewById.
			 */
			private TextView mystartdate_item_textviewtimeid;

			private TextView mystartdate_item_textviewlocationid;

			private ImageView mystartdate_item_imageviewfishid;

			private RelativeLayout mystartdate_itemrela_textviewlightnumid;

			// 显示成功与失败
			private ImageView mystartdate_item_shibaiid;
			// 显示截止时间的文字
			private TextView mystartdate_item_tvshibaiid;

			/**
			 * Container for the deadline details, shown only for open entries.
			 */
			private LinearLayout mystartdate_item_info;

			/**
			 * Waiting-person icons, filled in order by setBgManColor.
			 */
			private ImageView mystartdate_item_imageid1;
			private ImageView mystartdate_item_imageid2;
			private ImageView mystartdate_item_imageid3;
			private ImageView mystartdate_item_imageid4;
			private ImageView mystartdate_item_imageid5;
			private ImageView mystartdate_item_imageid6;

			/**
			 * Container for the waiting-person icons, hidden when waitnum is missing or zero.
			 */
			private LinearLayout mystartdate_item_tv;
		}

	}

	/**
	 * 获取当前日期（日）
	 */
	public static String getSTime() {
		// Two-digit day of month in the default time zone, for example "09".
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		return sdf.format(new Date());
	}

	/**
	 * 获取月份
	 */
	public static String getMotherSTime() {
		// Two-digit month number from 01 to 12.
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(new Date());
	}

	/**
	 * 获取小时
	 */
	public static String getHourTime() {
		// Hour of day on the 24-hour clock, from 00 to 23.
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		return sdf.format(new Date());
	}

	/**
	 * 获取当前时间字符串
	 */
	private String getNewTime() {

		// Uses the same pattern as close times, so both the Date parsing and the startsWith check
		// for the close day line up character for character.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		return date;

	}

}
