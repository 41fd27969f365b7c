/*
 * Shows a server-fetched list of appointment entries and opens a detail screen when a row is
 * tapped. onCreate binds the views, installs the click listener, then sends the request. The
 * success callback builds the inner adapter, whose constructor stores the list in the activity's
 * val field; getView and the click listener both index that field by position. Each row is
 * coloured from its isbuy and lampnum values and labelled today or tomorrow from its datetime.
 * While a row's status ends in 0, it runs a once-per-second countdown posted on the activity's
 * handler, and onDestroy clears that handler so no countdown outlives the screen.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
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
import com.quabera.time2face.utils.AbStrUtil;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyAcceptappoinementActivity extends Activity {

	private ListView myacceptdate_listview_id;
	private RelativeLayout myacceptdate_rela_goodnotificationid;
	/**
	 * Created as a field of the activity, so it runs on the main thread; the row countdowns post
	 * to it, which lets them update views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For message code 100 it rebuilds the adapter from the current val field and attaches
			// it to the list.
			case 100:
				mAdapter = new MyAcceptappoinmentAdapter(MyAcceptappoinementActivity.this,
						val);
				myacceptdate_listview_id.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Holds the adapter built by the message handler; the network callback attaches its own
	 * adapter instance directly instead.
	 */
	MyAcceptappoinmentAdapter mAdapter;
	/**
	 * Shared scratch entity: getView overwrites it for every row it binds, and the click listener
	 * reassigns it from val before use.
	 */
	MyJoindateUserEntity me;
	/**
	 * Written only by the adapter constructor, so it always matches the list of the most recently
	 * built adapter.
	 */
	List<MyJoindateUserEntity> val;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myacceptappointment);

		// Views must be looked up before setCl and the request, because both the listener and the
		// callbacks use these fields.
		findV();
		setCl();
		getAcceptDatelist();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and callback, which stops all row countdowns
		// still rescheduling themselves.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void findV() {
		myacceptdate_listview_id = (ListView) findViewById(R.id.myacceptdate_listview_id);
		myacceptdate_rela_goodnotificationid = (RelativeLayout) findViewById(R.id.myacceptdate_rela_goodnotificationid);
	}

	private void setCl() {
		myacceptdate_listview_id
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Works because ListView positions match indexes in val; getItem returns
						// null, so the row data has to come from the field.
						me = val.get(position);
						// A status ending in 1 leads to the success screen; any other status leads
						// to AppointmentSixActivity with a copy of the entry's fields.
						if (me.getStatus().endsWith("1")) {// 如果成功
							Intent it = new Intent(getApplicationContext(),
									MyappointmentSuccessactivity.class);
							Log.e("MyJoindateUserEntity",
									"getDateid==" + me.getDateid());
							Log.e("MyJoindateUserEntity",
									"getFacetime==" + me.getFacetime());
							Log.e("MyJoindateUserEntity",
									"getFacepic==" + me.getFacepic());
							Log.e("MyJoindateUserEntity",
									"getLocation==" + me.getLocation());
							Log.e("MyJoindateUserEntity",
									"getStar==" + me.getStar());
							Log.e("UII",
									"getIsbuy:==" + me.getIsbuy());
							// The success screen receives the whole entity as "me" plus the flag
							// "date" = "2".
							it.putExtra("date", "2");
							it.putExtra("me", me);// 传过去的是约会的对象信息
							startActivity(it);
						} else {
							Intent i = new Intent(getApplicationContext(),
									AppointmentSixActivity.class);
							// Copies the fields one by one into the AppointEntity that the next
							// screen reads. Note that needsex is stored through setSex.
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
							ae.setSex(me.getNeedsex());
							ae.setAstro(me.getAstro());
							ae.setDianpingid(me.getDianpingid());
							ae.setDetail(me.getDetail());
							Log.e("MyJoindateUserEntity",
									"getDateid==" + me.getDateid());
							Log.e("MyJoindateUserEntity",
									"getFacetime==" + me.getFacetime());
							Log.e("MyJoindateUserEntity",
									"getFacepic==" + me.getFacepic());
							Log.e("MyJoindateUserEntity",
									"getLocation==" + me.getLocation());
							Log.e("MyJoindateUserEntity",
									"getNickname==" + me.getNickname());
							Log.e("UII",
									"getIsbuy:==" + me.getIsbuy());
							Log.e("UII",
									"getIsbuy:==" + me.getWaitnum());
							i.putExtra("data", ae);// 传递我的约会信息
							// Sent together with the entity as extra "backtype" = "1".
							i.putExtra("backtype", "1");
							startActivity(i);
						}
						// finish comes before overridePendingTransition so that the custom
						// left-to-right animation applies to this screen closing.
						finish();
						overridePendingTransition(R.anim.lefttomiddle,
								R.anim.middletoright);
					}
				});
	}

	/**
	 * 别人与我参加约会（好友）
	 */
	private void getAcceptDatelist() {
		// The request sends an empty parameter map to the relative path.
		HashMap<String, String> hm = new HashMap<String, String>();
		String url = "api/getmyjoindatelist.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// Converts the JSONObject back to a string so fastjson can rebind it to the
				// generic SuccessResult type through the TypeReference. A null result leaves both
				// views as they were.
				SuccessResult<MyJoindateUserEntity> parseObject = JSON
						.parseObject(
								JSON.toJSONString(result),
								new TypeReference<SuccessResult<MyJoindateUserEntity>>() {
								});
				if (parseObject != null) {
					// This local shadows the field; the adapter constructor copies it into the
					// field.
					List<MyJoindateUserEntity> val = parseObject.val;

					// A null list shows the notice layout and hides the list. A non-null empty
					// list hides the notice and shows a list with no rows.
					if (val != null) {
						myacceptdate_rela_goodnotificationid
								.setVisibility(View.INVISIBLE);
						myacceptdate_listview_id.setVisibility(View.VISIBLE);
						for (int i = 0; i < val.size(); i++)
							Log.e("UII", val.get(i) + "*&^&%*&%^&%&^%%%%%%%%%%%%(");
						myacceptdate_listview_id
								.setAdapter(new MyAcceptappoinmentAdapter(
										MyAcceptappoinementActivity.this, val));
					} else {
						myacceptdate_rela_goodnotificationid
								.setVisibility(View.VISIBLE);
						myacceptdate_listview_id
								.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				// Shows the server-supplied message from the failure result.
				ToastUtil.showShort(MyAcceptappoinementActivity.this,
						result.msg);
			}

			@Override
			public void onConnectionFaild() {
				// A connection failure shows a fixed toast instead.
				ToastUtil.showShort(MyAcceptappoinementActivity.this, "服务器异常");
			}
		});
	}
	/**
	 * Written by getView for each waiting row; time is the gap in milliseconds between that row's
	 * datetime and now.
	 */
	Date d1,d2;
	private long time;
	/**
	 * Holds the countdown most recently created by getView; each holder also keeps its own
	 * reference for cancelling.
	 */
	Runnable runnable;
	CountDownTimer timer;

	public class MyAcceptappoinmentAdapter extends BaseAdapter {
		// 上下文对象
		private Context context;

		public MyAcceptappoinmentAdapter(Context c, List<MyJoindateUserEntity> val) {
			this.context = c;
			// Sets the outer activity's val rather than an adapter field, so getCount, getView and
			// the click listener all read the same list.
			MyAcceptappoinementActivity.this.val = val;
		}

		// 数据集合的长度
		@Override
		public int getCount() {
			// A null list would throw here, which is why the network callback only builds an
			// adapter when val is non-null.
			return val.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 得到一个View对象
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates the row and caches its child views in a ViewHolder only on first use;
			// recycled rows reuse the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myacceptappointment_item, null);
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
				holder.mystartdate_item_info = (LinearLayout) convertView
						.findViewById(R.id.mystartdate_item_info);
				holder.mystartdate_item_tv = (LinearLayout) convertView
						.findViewById(R.id.mystartdate_item_tv);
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
			me = val.get(position);
			// A recycled row may still have a countdown running for its previous entry. Removing
			// it first stops two runnables writing into the same text view.
			if (holder.runnable != null) {
				handler.removeCallbacks(holder.runnable);
				holder.runnable = null;
			}
			// Resets every conditional view to its default, because a recycled row still carries
			// the visibility left by its last entry.
			holder.mystartdate_itemrela_textviewlightnumid.setVisibility(View.VISIBLE);
			holder.mystartdate_item_info.setVisibility(View.VISIBLE);
			holder.mystartdate_item_shibaiid.setVisibility(View.GONE);
			holder.mystartdate_item_tv.setVisibility(View.GONE);
			holder.mystartdate_item_imageid1.setVisibility(View.GONE);
			holder.mystartdate_item_imageid2.setVisibility(View.GONE);
			holder.mystartdate_item_imageid3.setVisibility(View.GONE);
			holder.mystartdate_item_imageid4.setVisibility(View.GONE);
			holder.mystartdate_item_imageid5.setVisibility(View.GONE);
			holder.mystartdate_item_imageid6.setVisibility(View.GONE);

			String isBuy = me.getIsbuy();
			// Only the exact values "1" and "0" set the icon and text colours. Any other value
			// leaves those views as they were.
			if ("1".equals(isBuy)) {
				holder.mystartdate_item_imageviewfishid
						.setBackgroundResource(R.drawable.fishhead_green);
				holder.mystartdate_item_textviewtimeid
						.setTextColor(getResources().getColor(R.color.lime));
				holder.mystartdate_item_textviewlocationid
						.setTextColor(getResources().getColor(R.color.lime));
				// Lampnum ending in 0 hides the bulb row; endings 1 and 2 choose the one- or
				// two-bulb drawable in the row's colour.
				if (me.getLampnum().endsWith("0")) {
					holder.mystartdate_itemrela_textviewlightnumid
							.setVisibility(View.GONE);
				} else if (me.getLampnum().endsWith("1")) {
					holder.mystartdate_itemrela_textviewlightnumid
							.setBackgroundResource(R.drawable.bulb_green1);
				} else if (me.getLampnum().endsWith("2")) {
					holder.mystartdate_itemrela_textviewlightnumid
							.setBackgroundResource(R.drawable.bulb_green2);
				}

			} else if ("0".equals(isBuy)) {
				holder.mystartdate_item_imageviewfishid
						.setBackgroundResource(R.drawable.fishhead_orange);
				holder.mystartdate_item_textviewtimeid.setTextColor(getResources().getColor(R.color.home_background_chengse));
				holder.mystartdate_item_textviewlocationid.setTextColor(getResources().getColor(R.color.home_background_chengse));
				if (me.getLampnum().endsWith("0")) {
					holder.mystartdate_itemrela_textviewlightnumid
							.setVisibility(View.GONE);
				} else if (me.getLampnum().endsWith("1")) {
					holder.mystartdate_itemrela_textviewlightnumid
							.setBackgroundResource(R.drawable.bulb_orange1);
				} else if (me.getLampnum().endsWith("2")) {
					holder.mystartdate_itemrela_textviewlightnumid
							.setBackgroundResource(R.drawable.bulb_orange2);
				}
				// A non-zero waitnum shows the waiting row here; the status branch below decides
				// whether any human icons appear in it.
				if(Integer.parseInt(me.getWaitnum())!=0){
					holder.mystartdate_item_tv.setVisibility(View.VISIBLE);
				}

			}

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			Calendar c1 = Calendar.getInstance();
			// c1 is set to 23:59:59 today; anything earlier counts as today and anything later as
			// tomorrow.
			c1.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH),
					c1.get(Calendar.DATE), 23, 59, 59);

			long todayLong = c1.getTimeInMillis();
			Date parse;
			try {
				parse = formatter.parse(me.getDatetime());
				c.setTime(parse);

				int j = c.get(Calendar.HOUR_OF_DAY);
				long userLong = parse.getTime();
				// Only the hour is shown and minutes are dropped: an entry at 14:30 later today
				// shows "今14:00", and one at 09:15 after midnight shows "明9:00".
				if (userLong < todayLong) {
					holder.mystartdate_item_textviewtimeid.setText("今" + j
							+ ":00");
				} else {
					holder.mystartdate_item_textviewtimeid.setText("明" + j
							+ ":00");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.mystartdate_item_textviewlocationid
					.setText(me.getLocation());

			if (me.getStatus().endsWith("0")) {// 如果等待中
				
				// Values 1 to 6 show that many human icons. Values above 6 show the waiting row
				// with no icons, since all six were hidden above.
				if(Integer.parseInt(me.getWaitnum())!=0){
					holder.mystartdate_item_tv.setVisibility(View.VISIBLE);
					if(Integer.parseInt(me.getWaitnum())==1){
						holder.mystartdate_item_imageid1.setVisibility(View.VISIBLE);
						// A needsex ending in 0 colours the icons green; anything else colours
						// them orange.
						if (me.getNeedsex().endsWith("0")) {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_green);
						} else {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_orange);
						}
					}else if(Integer.parseInt(me.getWaitnum())==2){
						holder.mystartdate_item_imageid1.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid2.setVisibility(View.VISIBLE);
						if (me.getNeedsex().endsWith("0")) {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_green);
						} else {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_orange);
						}
					}else if(Integer.parseInt(me.getWaitnum())==3){
						holder.mystartdate_item_imageid1.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid2.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid3.setVisibility(View.VISIBLE);
						if (me.getNeedsex().endsWith("0")) {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_green);
						} else {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_orange);
						}
					}else if(Integer.parseInt(me.getWaitnum())==4){
						holder.mystartdate_item_imageid1.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid2.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid3.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid4.setVisibility(View.VISIBLE);
						if (me.getNeedsex().endsWith("0")) {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid4.setBackgroundResource(R.drawable.human_green);
						} else {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid4.setBackgroundResource(R.drawable.human_orange);
						}
					}else if(Integer.parseInt(me.getWaitnum())==5){
						holder.mystartdate_item_imageid1.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid2.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid3.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid4.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid5.setVisibility(View.VISIBLE);
						if (me.getNeedsex().endsWith("0")) {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid4.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid5.setBackgroundResource(R.drawable.human_green);
						} else {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid4.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid5.setBackgroundResource(R.drawable.human_orange);
						}
					}else if(Integer.parseInt(me.getWaitnum())==6){
						holder.mystartdate_item_imageid1.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid2.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid3.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid4.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid5.setVisibility(View.VISIBLE);
						holder.mystartdate_item_imageid6.setVisibility(View.VISIBLE);
						if (me.getNeedsex().endsWith("0")) {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid4.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid5.setBackgroundResource(R.drawable.human_green);
							holder.mystartdate_item_imageid6.setBackgroundResource(R.drawable.human_green);
						} else {
							holder.mystartdate_item_imageid1.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid2.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid3.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid4.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid5.setBackgroundResource(R.drawable.human_orange);
							holder.mystartdate_item_imageid6.setBackgroundResource(R.drawable.human_orange);
						}
					}
				}
				// Both times go through the same seconds-precision pattern, so the difference is a
				// whole number of seconds.
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date endDate = sf.parse(me.getDatetime());
					// getNewTime formats now as a string that is parsed straight back, which drops
					// the milliseconds from the current time.
					Date startDate = sf.parse(getNewTime());
					 d1 = sf.parse(me.getDatetime());
					 d2 = sf.parse(getNewTime());
					 // Example: datetime 18:00:00 and now 16:30:00 give time = 5,400,000 ms.
					 time = d1.getTime() - d2.getTime();
					long l1 = d1.getTime() - d2.getTime();
					Log.e("me==", "me==" + me.getDatetime());
					Log.e("getNewTime==", "getNewTime==" + getNewTime());
					Log.e("timetime==", "time==" + time);
					Log.e("formatLongToTimeStr(time)==",
							"formatLongToTimeStr(time)=="
									+ formatLongToTimeStr(time));
					
					// Copies the holder into an effectively final local so the runnable can
					// capture it.
					ViewHolder	holder1=holder;
					runnable = new Runnable() {
						long myTime;
						@Override
						public void run() {
							// myTime starting at 0 marks the first tick, which takes the
							// difference captured at bind time; later ticks keep subtracting 1000.
							if (myTime == 0)
								myTime = endDate.getTime()
										- startDate.getTime();
							myTime -= 1000;
							holder1.mystartdate_item_tvshibaiid.setText(AbStrUtil
									.dateTimeFormat(formatLongToTimeStr(myTime)));
							// Reschedules itself each second until the remaining time reaches zero
							// or below; the last text written shows that final value.
							if (myTime > 0)
								handler.postDelayed(this, 1000);
						}
					};
					// Stored on the holder so a later rebind of this row, or onDestroy, can remove
					// it.
					holder.runnable = runnable;
					handler.postDelayed(runnable, 1000);

					// Shows the starting value at once, instead of leaving the label empty until
					// the first tick a second later.
					holder.mystartdate_item_tvshibaiid.setText(AbStrUtil.dateTimeFormat(formatLongToTimeStr(time)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (me.getStatus().endsWith("1")) {
				// A status ending in 1 hides the info block and shows the success image in its
				// place; no countdown is started.
				holder.mystartdate_item_info.setVisibility(View.GONE);
				holder.mystartdate_item_shibaiid.setVisibility(View.VISIBLE);
				holder.mystartdate_item_shibaiid
						.setBackgroundResource(R.drawable.success);
			}

			return convertView;
		}
		/**
		 * Returns the current time as a "yyyy-MM-dd HH:mm:ss" string in the default time zone.
		 */
		private String getNewTime() {  
	        SimpleDateFormat sDateFormat = new SimpleDateFormat(  
	                    "yyyy-MM-dd HH:mm:ss");
	        String date = sDateFormat.format(new Date());
	        return date;  
	    }  
		private class ViewHolder {
			/**
			 * The countdown currently bound to this row's view, or null if none is bound.
			 */
			private Runnable runnable;
			private ImageView mystartdate_item_imageviewfishid;
			private TextView mystartdate_item_textviewtimeid;
			private RelativeLayout mystartdate_itemrela_textviewlightnumid;
			private ImageView mystartdate_item_shibaiid;
			private TextView mystartdate_item_textviewlocationid;
			private TextView mystartdate_item_tvshibaiid;
			private LinearLayout mystartdate_item_info;
			private LinearLayout mystartdate_item_tv;
			private ImageView mystartdate_item_imageid1,mystartdate_item_imageid2,
			
			 mystartdate_item_imageid3,
			 mystartdate_item_imageid4,
			 mystartdate_item_imageid5,
			 mystartdate_item_imageid6;
		}
	}
	/**
	 * Splits a millisecond span into an "h:m:s" string with no zero padding; the caller passes
	 * that string through AbStrUtil.dateTimeFormat.
	 */
	public String formatLongToTimeStr(Long l) {
		int hour = 0;
		int minute = 0;
		int second = (int) (l / 1000);
		// Seconds are carried into minutes only above 60, and minutes are wrapped only above 60.
		if (second > 60) {
			minute = second / 60;// 取整
			second = second % 60;// 取余
		}
		if (minute > 60) {
			minute = minute % 60;
		}
		// The hour comes straight from the milliseconds, independent of the minute wrap. Example:
		// 3,725,000 ms gives second 3725, then minute 62 and second 5, minute 2, hour 1, and the
		// result "1:2:5".
		hour = l.intValue() / 3600000;
		String strtime = hour + ":" + minute + ":" + second;
		return strtime;
	}
}
