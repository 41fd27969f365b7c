/*
 * Shows nearby appointments grouped into hour rows, either as a scrolling list of hours or as a
 * grid for one chosen hour. getDateList posts the device location to the server and stores the
 * reply in mRawData. processDates then rebuilds mDateList: initDateList makes the hour buckets,
 * processHour picks each entry's bucket, and processAddDate places the entry into slots of four,
 * applying the distance, category and optional user filters. The category taps, long presses,
 * pull-to-refresh, shaking and the settings dialog all change that shared state and then rerun
 * processDates before handing mDateList to the adapters.
 */
package com.quabera.time2face.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.adapters.DateAdapter;
import com.quabera.time2face.adapters.DateSquareAdapter;
import com.quabera.time2face.controler.DateSquareControler;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.entity.DatesAtHour;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.UserSettings;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.WaitingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the click listener for the category labels and the hour label, and as the
 * accelerometer listener that triggers a shake refresh.
 */
public class DateSquareActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Boolean intent extra; when true, the list is reloaded from the server on creation even if
	 * data is already held.
	 */
	public static final String EXTRA_IS_REFRESH_DATE = "is_refresh_date";
	/**
	 * Static, so it is shared by every instance of this screen. It is true while a list request is
	 * in flight and for one second after a successful reply, and onSensorChanged ignores shakes
	 * while it is set.
	 */
	private static boolean isRefreshing = false;
	
	/**
	 * Request code for the instruction screen; onActivityResult uses it to finish the setup that
	 * onCreate deferred.
	 */
	private static final int REQUEST_INSTUCTION = 1;
	
	/**
	 * Category codes; values 1 to 4 match the server's datetype strings "1" to "4" that
	 * processAddDate compares against, and 0 means no category filter.
	 */
	private static final int CATEGORY_ALL = 0;
	private static final int CATEGORY_MEAL = 1;
	private static final int CATEGORY_SPORTS = 2;
	private static final int CATEGORY_ENTERTAIN = 3;
	private static final int CATEGORY_OTHERS = 4;
	
	private Handler mHandler;

	private PullToRefreshListView mLvDates;
	private GridView mGvDatesAtHour;
	private DateSquareAdapter mAdapter;
	private DateAdapter mDateAtHourAdapter;
	/**
	 * Hour buckets built by processDates from mRawData; it is replaced by a new list on every
	 * rebuild, so the adapters must be given it again afterwards.
	 */
	private List<DatesAtHour> mDateList;
	private TextView mTvCateMeal;
	private TextView mTvCateSports;
	private TextView mTvCateEntertain;
	private TextView mTvCateOthers;
	private TextView mTvCateSeleted;
	private TextView mTvCateAll;
	private LinearLayout mLlytCategory;
	private TextView mTvDateTime;
	private TextView mTvTips;
	
	/**
	 * Last date list received from the server; it is kept so that filter changes can be redrawn
	 * locally without another request.
	 */
	private List<AppointEntity> mRawData = new ArrayList<AppointEntity>();
	private Dialog mFilterDialog;
	private WaitingDialog mDialog;
	private UserSettings mSettings;
	/**
	 * Distance filter code read from preferences when a list arrives: 0 means off, and 1, 2 or 3
	 * mean 5 km, 10 km or 20 km.
	 */
	private int mDistanceFilter;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	
	private SensorManager mSensorManager = null;
	private Vibrator mVibrator = null;
	
	private int mCurrentCategory;
	/**
	 * Hour shown in the grid, or -1 before any hour has been opened; the grid click handler and
	 * handleResetDateAtHour read it.
	 */
	private int mCurrentSelectedHour = -1;
	
	/**
	 * Cleared in onStop and set in onStart, so that getUserSettings does not open the filter
	 * dialog after the screen has gone to the background.
	 */
	private boolean mIsRunning = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_square);
		mCurrentCategory = CATEGORY_ALL;
		mPreferences = getSharedPreferences("user_setting", MODE_PRIVATE);
		mEditor = mPreferences.edit();
		mHandler = new Handler();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (SharedpreferenceUtil.isFirstInDateSquare(mContext)) {
            Intent intent = new Intent(mContext, InstructionActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, REQUEST_INSTUCTION);
            SharedpreferenceUtil.setFirstInDateSquare(mContext, false);
        } else {
            initViews();

            boolean isRefreshData = false;
            if (getIntent().getExtras() != null) {
                isRefreshData = getIntent().getExtras().getBoolean(EXTRA_IS_REFRESH_DATE, false);
            }
            
            // mRawData starts as an empty list, so a freshly created screen always loads here; the
            // extra only matters when data is already held.
            if (isRefreshData || mRawData == null || mRawData.isEmpty()) {
                getDateList(true, false);
            }
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is registered only while the screen is in the foreground, and onPause
		// undoes it, so shakes in the background never refresh the list.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	/**
	 * Finds the views, attaches both adapters and wires every listener. It must run before any
	 * getDateList call, because the reply handlers use mLvDates and mAdapter.
	 */
	private void initViews() {
		mLvDates = (PullToRefreshListView) findViewById(R.id.lv_dates);
		mGvDatesAtHour = (GridView) findViewById(R.id.grid_dates);
		mAdapter = new DateSquareAdapter(mContext);
		mDateAtHourAdapter = new DateAdapter(mContext);
		mLvDates.setAdapter(mAdapter);
		mGvDatesAtHour.setAdapter(mDateAtHourAdapter);
		
		mTvCateMeal = (TextView) findViewById(R.id.tv_ds_category_meal);
		mTvCateSports = (TextView) findViewById(R.id.tv_ds_category_sports);
		mTvCateEntertain = (TextView) findViewById(R.id.tv_ds_category_entertain);
		mTvCateOthers = (TextView) findViewById(R.id.tv_ds_category_others);
		mTvCateSeleted = (TextView) findViewById(R.id.tv_ds_category_selected);
		mTvCateAll = (TextView) findViewById(R.id.tv_ds_category_all);
		mLlytCategory = (LinearLayout) findViewById(R.id.llyt_ds_category);
		mTvDateTime = (TextView) findViewById(R.id.tv_date_time);
		mTvTips = (TextView) findViewById(R.id.tv_ds_tips);
		
		mTvCateMeal.setOnClickListener(this);
		mTvCateSports.setOnClickListener(this);
		mTvCateEntertain.setOnClickListener(this);
		mTvCateOthers.setOnClickListener(this);
		mTvCateSeleted.setOnClickListener(this);
		mTvCateAll.setOnClickListener(this);
		mTvDateTime.setOnClickListener(this);
		
		mAdapter.setOnDateItemClickListener(new DateSquareAdapter.OnDateItemClickListener() {

			@Override
			public void onDateItemClick(AppointEntity date, int hour, int dateType) {
				Log.d("TAG", "click on date item! At hour: " + hour + " At type: " + dateType);
				handleOnDateItemClick(date, hour, dateType);
			}
		});
		
		mAdapter.setOnDateItemLongClickListenter(new DateSquareAdapter.OnDateItemLongClickListener() {

			@Override
			public void onDateItemLongClick(AppointEntity date) {
				// Empty slots are null entries, and entries without an owner have no user to
				// filter by, so neither of them narrows the list.
				if (date == null || date.getUserid() == null) {
					return;
				}

				Log.d("TAG", "long click on date item! " + date.getDateid());
				handleOnDateItemLongClick(date);
			}
		});
		
		mAdapter.setOnHourClickListener(new DateSquareAdapter.OnHourClickListener() {
			
			@Override
			public void onHourClick(DatesAtHour datesAtHour) {
				mLvDates.setVisibility(View.INVISIBLE);
				mGvDatesAtHour.setVisibility(View.VISIBLE);
				mDateAtHourAdapter.setDates(datesAtHour.getDates());
				mTvDateTime.setVisibility(View.VISIBLE);
				mCurrentSelectedHour = datesAtHour.getHour();
				DateSquareControler.handleSetTime(mContext, mTvDateTime, datesAtHour.getHour());
			}

		});
		
		mLvDates.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// The application's request queue is stopped during a fling and started again for
				// any other scroll state, so that requests are not issued while rows fly past.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					((T2FApplication) getApplication()).getQueue().stop();
				} else {
					((T2FApplication) getApplication()).getQueue().start();
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		
		mLvDates.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh reloads without the waiting dialog, because the list's own
				// refresh indicator is showing; each reply handler calls onRefreshComplete to hide
				// it.
				getDateList(false, false);
			}
			
		});
		
		mGvDatesAtHour.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				AppointEntity date = (AppointEntity) adapterView.getAdapter().getItem(position);
				// With no category filter, slots are laid out in rows of four with one column per
				// type, so the column gives the type: position 6 is column 2, which is type 3.
				// With a category chosen, every slot has that category's type.
				int dateType = mCurrentCategory == CATEGORY_ALL ? position % 4 + 1 : mCurrentCategory;
				handleOnDateItemClick(date, mCurrentSelectedHour, dateType);
			}
			
		});
		
		mGvDatesAtHour.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				AppointEntity date = (AppointEntity) adapterView.getAdapter().getItem(position);
				if (date == null || date.getUserid() == null) {
					// The long press counts as handled even when it is ignored, so a normal click
					// does not follow it.
					return true;
				}
				
				Log.d("TAG", "long click on date item! " + date.getDateid());
				handleOnDateItemLongClick(date);
				return true;
			}
			
		});
		
		ContactUser user = ModelContext.getInstance().getUser(mContext);
		mTvTips.setText((user.getTips()));
		
		// The title's right-hand action loads the user's settings from the server and then opens
		// the filter dialog.
		initTitle(mShouldBackToHome, getString(R.string.date_square),
				getString(R.string.apostrophe), 
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getUserSettings();
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Every branch that changes what is shown rebuilds mDateList from mRawData with no user
		// filter, which also clears a filter set by a long press.
		switch (view.getId()) {
		// 全部分类
		case R.id.tv_ds_category_all:
			mLvDates.setVisibility(View.VISIBLE);
			mGvDatesAtHour.setVisibility(View.INVISIBLE);
			mTvDateTime.setVisibility(View.INVISIBLE);
			
			// The selected-category label and the row of category choices are swapped only when
			// leaving a chosen category.
			if (mCurrentCategory != CATEGORY_ALL) {
				mCurrentCategory = CATEGORY_ALL;
				mTvCateSeleted.setVisibility(View.GONE);
				mLlytCategory.setVisibility(View.VISIBLE);
			}
			processDates(null);
			mAdapter.setDates(mDateList);
			handleResetDateAtHour();
			break;
			
		// 饭餐分类
		case R.id.tv_ds_category_meal:
			// A category can only be picked from the "all" state, because the row of choices is
			// hidden once a category is chosen. Tapping the selected label goes back to "all".
			if (mCurrentCategory == CATEGORY_ALL) {
				mCurrentCategory = CATEGORY_MEAL;
				mLlytCategory.setVisibility(View.GONE);
				mTvCateSeleted.setText(getString(R.string.meal));
				mTvCateSeleted.setVisibility(View.VISIBLE);
				processDates(null);
				mAdapter.setDates(mDateList);
				handleResetDateAtHour();
			}
			break;
			
		// 运动分类
		case R.id.tv_ds_category_sports:
			if (mCurrentCategory == CATEGORY_ALL) {
				mCurrentCategory = CATEGORY_SPORTS;
				mLlytCategory.setVisibility(View.GONE);
				mTvCateSeleted.setText(getString(R.string.sports));
				mTvCateSeleted.setVisibility(View.VISIBLE);
				processDates(null);
				mAdapter.setDates(mDateList);
				handleResetDateAtHour();
			}
			break;
			
		// 娱乐分类
		case R.id.tv_ds_category_entertain:
			if (mCurrentCategory == CATEGORY_ALL) {
				mCurrentCategory = CATEGORY_ENTERTAIN;
				mLlytCategory.setVisibility(View.GONE);
				mTvCateSeleted.setText(getString(R.string.entertain));
				mTvCateSeleted.setVisibility(View.VISIBLE);
				processDates(null);
				mAdapter.setDates(mDateList);
				handleResetDateAtHour();
			}
			break;
			
		// 其他分类
		case R.id.tv_ds_category_others:
			if (mCurrentCategory == CATEGORY_ALL) {
				mCurrentCategory = CATEGORY_OTHERS;
				mLlytCategory.setVisibility(View.GONE);
				mTvCateSeleted.setText(getString(R.string.others));
				mTvCateSeleted.setVisibility(View.VISIBLE);
				processDates(null);
				mAdapter.setDates(mDateList);
				handleResetDateAtHour();
			}
			break;
			
		// 取消选择分类
		case R.id.tv_ds_category_selected:
			mCurrentCategory = CATEGORY_ALL;
			mTvCateSeleted.setVisibility(View.GONE);
			mLlytCategory.setVisibility(View.VISIBLE);
			processDates(null);
			mAdapter.setDates(mDateList);
			handleResetDateAtHour();
			break;
		
		// Tapping the hour label leaves the grid and returns to the full hour list, and keeps the
		// current category.
		case R.id.tv_date_time:
			mLvDates.setVisibility(View.VISIBLE);
			mGvDatesAtHour.setVisibility(View.INVISIBLE);
			mTvDateTime.setVisibility(View.INVISIBLE);
			processDates(null);
			mAdapter.setDates(mDateList);
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mIsRunning = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mIsRunning = false;
	}
	
	/**
	 * isShowDialog controls the blocking waiting dialog. isShaking adds the "rand" parameter to
	 * the request. Every outcome ends the pull-to-refresh spinner and clears isRefreshing, and a
	 * success keeps it set for one extra second so that the same shake cannot trigger again at
	 * once.
	 */
	private void getDateList(final boolean isShowDialog, final boolean isShaking) {
	    isRefreshing = true;
		if (isShowDialog) {
		    mDialog = new WaitingDialog(mContext, R.style.waiting_dialog);
			mDialog.show();
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		// The request carries the device's last known coordinates from BDLocationUtils, whatever
		// their freshness.
		params.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
		params.put("longitude", String.valueOf(BDLocationUtils.getLongitude()));
		
		if (isShaking) {
			params.put("rand", "rand");
		}
		
		String url = "api/getdatelist.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				mLvDates.onRefreshComplete();
				if (result != null) {
					// The entries are read from the "val" array. When it is missing, mRawData
					// keeps the previous list, which is then drawn again.
					JSONArray jsonArray = (JSONArray) result.getJSONArray("val");
					if (jsonArray != null) {
						mRawData = JSON.parseArray(jsonArray.toJSONString(), AppointEntity.class);
						// The distance filter is reread from preferences only here, so a distance
						// chosen in the filter dialog takes effect when the next list arrives.
						mDistanceFilter = mPreferences.getInt("distance", 0);
						Log.d(TAG, "Get date list!");
					} else {
						Log.d(TAG, "Date list is empty!");
					}
					
					processDates(null);
					mAdapter.setDates(mDateList);
				} else {
					Log.e(TAG, "Date list is null!");
				}
				
				if (isShowDialog) {
					mDialog.stopDialog();
				}
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
					    isRefreshing = false;
					}
				}, 1000);
			}
			
			@Override
			public void onFailed(FailureResult result) {
			    if (isShowDialog) {
			        mDialog.stopDialog();
			    }
				mLvDates.onRefreshComplete();
				complain(result.msg);
				isRefreshing = false;
			}
			
			@Override
			public void onConnectionFaild() {
			    if (isShowDialog) {
			        mDialog.stopDialog();
			    }
				mLvDates.onRefreshComplete();
				complain(R.string.connection_failed);
				isRefreshing = false;
			}
		});
	}
	
	/**
	 * userId null means no owner filter; otherwise only entries whose user id equals it are kept.
	 * Each hour appears once in mDateList, so each entry is placed in at most one bucket. An entry
	 * whose hour was left out by initDateList, such as 05:00, is not shown.
	 */
	private void processDates(String userId) {
		initDateList();
		for (AppointEntity date : mRawData) {
			int dateHour = processHour(date);
			for (DatesAtHour dth : mDateList) {
				if (dth.getHour() == dateHour) {
					processAddDate(dth, date, userId);
				}
			}
		}
	}
	
	/**
	 * Returns the hour of day, 0 to 23, of the entry's "yyyy-MM-dd HH:mm:ss" time in the device's
	 * time zone. A missing or unparsable time gives 0, so such entries fall into the hour-0
	 * bucket, which initDateList always creates.
	 */
	private int processHour(AppointEntity date) {
		int hour = 0;
		
		if (date == null || date.getDatetime() == null) {
			return hour;
		}
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date dateTime = null;
		try {
			dateTime = df.parse(date.getDatetime());
		} catch (ParseException e) {
			Log.d(TAG, "Prase date error!", e);
			return hour;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateTime);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		return hour;
	}
	
	/**
	 * Applies the distance filter, then places the entry into the bucket's slot list according to
	 * the category. The list always grows by whole rows of four nulls, so its size stays a
	 * multiple of four and empty slots stay null.
	 */
	private void processAddDate(DatesAtHour dat, AppointEntity date,
			String userId) {
		if (date == null) {
			return;
		}
		
		if (userId == null || userId.equals(date.getUserid())) {
			List<AppointEntity> list = dat.getDates();
			
			// Distance filter
			if (mDistanceFilter != 0) {
				if (date.getLatitude() == null || date.getLongitude() == null) {
					return;
				}
				
				Location dateLocation = new Location("quabera");
				dateLocation.setLatitude(Float.valueOf(date.getLatitude()));
				dateLocation.setLongitude(Float.valueOf(date.getLongitude()));
				float distance = dateLocation.distanceTo(BDLocationUtils.getLocation());
				
				if (mDistanceFilter == 1) {
					if (distance > 5000) {
						return;
					}
				} else if (mDistanceFilter == 2) {
					if (distance > 10000) {
						return;
					}
				} else if (mDistanceFilter == 3) {
					if (distance > 20000) {
						return;
					}
				}
			}
			
			// All: each type keeps its own column in rows of 4
			if (mCurrentCategory == CATEGORY_ALL) {         // 全部分类
				if (date.getDatetype() == null) {
					return;
				}
				
				// The type string must be numeric, or Integer.valueOf throws. A type outside 1 to
				// 4 matches no case and the entry is not shown.
				switch (Integer.valueOf(date.getDatetype())) {
				case 1:                       // 饭餐
					// Meals use column 0, at indices 0, 4, 8 and so on. Example: with a meal
					// already at index 0 in a four-slot list, the next meal tries i = 4, finds
					// size 4 below 8, adds a row, and lands at index 4. The other types do the
					// same from columns 1, 2 and 3.
					for (int i = 0; ; i += 4) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
					break;
					
				case 2:                      // 运动
					for (int i = 1; ; i += 4) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
					break;
					
				case 3:                      // 娱乐
					for (int i = 2; ; i += 4) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
					break;
					
				case 4:                      // 其他
					for (int i = 3; ; i += 4) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
					break;
				}
				
			} else if (CATEGORY_MEAL == mCurrentCategory) {          // 饭餐分类
				if ("1".equals(date.getDatetype())) {
					// With one category, matching entries fill slots one after another: the fifth
					// entry goes to index 4 after a second row is added, leaving indices 5 to 7
					// empty.
					for (int i = 0; ; i++) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
				}
				
			} else if (CATEGORY_SPORTS == mCurrentCategory) {          // 运动分类
				if ("2".equals(date.getDatetype())) {
					for (int i = 0; ; i++) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
				}
			} else if (CATEGORY_ENTERTAIN == mCurrentCategory) {          // 娱乐分类
				if ("3".equals(date.getDatetype())) {
					for (int i = 0; ; i++) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
				}
			
			} else if (CATEGORY_OTHERS == mCurrentCategory) {          // 其他分类
				if ("4".equals(date.getDatetype())) {
					for (int i = 0; ; i++) {
						if (list.size() < (i / 4 + 1) * 4) {
							// Add 4 null items for a row
							list.add(null);
							list.add(null);
							list.add(null);
							list.add(null);
						}
						if (list.get(i) == null) {
							list.set(i, date);
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the hour buckets in order from the hour after now to 23, then from 0 up to the
	 * current hour, and skips hours 3 to 8. Example: at 14:xx the order is 15 to 23, then 0, 1, 2,
	 * and 9 to 14. Each bucket starts with one row of four empty slots, so empty hours still show
	 * slots that can be tapped.
	 */
	private void initDateList() {
		mDateList = new ArrayList<DatesAtHour>();
		
		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		for (int i = currentHour+1; i < 24; i++) {
		    if (i <= 2 || i >= 9) {
		        DatesAtHour dates = new DatesAtHour();
	            dates.setHour(i);
	            List<AppointEntity> list = new ArrayList<AppointEntity>();
	            list.add(null);
	            list.add(null);
	            list.add(null);
	            list.add(null);
	            dates.setDates(list);
	            mDateList.add(dates);
		    }
		}
		
		for (int i = 0; i <= currentHour; i++) {
		    if (i <= 2 || i >= 9) {
		        DatesAtHour dates = new DatesAtHour();
	            dates.setHour(i);
	            List<AppointEntity> list = new ArrayList<AppointEntity>();
	            list.add(null);
	            list.add(null);
	            list.add(null);
	            list.add(null);
	            dates.setDates(list);
	            mDateList.add(dates);
		    }
		}
	}
	
	/**
	 * Asks the server whether a new appointment may be created; only on success does it open the
	 * creation flow, with the slot's hour as both the hour and time extras.
	 */
	private void checkaddDate(final int dateType, final int hour) {
		HashMap<String, String> hm = new HashMap<String, String>();
		String url = "api/checkadddate.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				Intent intent = new Intent(mContext, EstablishDateFirstGenderActivity.class);
				// With no category filter, the type comes from the tapped column; otherwise it is
				// the current category. The "category" extra always carries the type that was
				// passed in.
				if (mCurrentCategory == CATEGORY_ALL) {
					intent.putExtra("dateType", String.valueOf(dateType));
				} else {
					intent.putExtra("dateType", String.valueOf(mCurrentCategory));
				}
				intent.putExtra("backType", "DateSquareActivity");
				intent.putExtra("hour", String.valueOf(hour));
				intent.putExtra("category", String.valueOf(dateType));
				intent.putExtra("time", String.valueOf(hour));
				startActivity(intent);
				setAimation(1);
			}
			
			@Override
			public void onFailed(FailureResult result) {
				dismissProgressDialog();
				complain(result.msg);
			}
			
			@Override
			public void onConnectionFaild() {
				dismissProgressDialog();
				complain(R.string.connection_failed);
			}
		});
	}
	
	/**
	 * A slot holding an entry with an owner opens the appointment details with that entry, and
	 * both branches of the owner check do the same. An empty slot or an entry without an owner
	 * starts the creation check for that hour and type.
	 */
	private void handleOnDateItemClick(AppointEntity date, int hour, int dateType) {
	    String myUserId = SharedpreferenceUtil.getMyUserId(mContext);
		if (date != null && date.getUserid() != null) {
			if (date.getUserid().equals(myUserId)) {
				// Use AppointmentSixActivity
				Intent intent = new Intent(mContext, AppointmentSixActivity.class);
				intent.putExtra("data", date);
				intent.putExtra("backtype", "0");
				startActivity(intent);
				overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
				
			} else {
				Intent intent = new Intent(mContext, AppointmentSixActivity.class);
				intent.putExtra("data", date);
				intent.putExtra("backtype", "0");
				startActivity(intent);
				overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
			}
		} else {
			// Add date
			checkaddDate(dateType, hour);
		}
	}
	
	/**
	 * Returns to the hour list and rebuilds it with only the pressed entry's owner's appointments;
	 * the current category and distance filters still apply.
	 */
	private void handleOnDateItemLongClick(AppointEntity date) {
		mLvDates.setVisibility(View.VISIBLE);
		mGvDatesAtHour.setVisibility(View.INVISIBLE);
		mTvDateTime.setVisibility(View.INVISIBLE);
		processDates(date.getUserid());
		mAdapter.setDates(mDateList);
	}
	
	/**
	 * Shows the filter dialog preset to the server settings and the stored distance. The dialog is
	 * created once and reused, but its content is inflated again on every call, so old listeners
	 * and button states are not kept.
	 */
	private void handleShowFilterDialog(final String feeOn, final String senderSex, final String property, int distance) {
		if (mFilterDialog == null) {
		    mFilterDialog = new Dialog(mContext, R.style.NewDialog);
		    mFilterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        WindowManager.LayoutParams lp = mFilterDialog.getWindow().getAttributes();
	        lp.dimAmount = 0.7f;
	        mFilterDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		
		View v = getLayoutInflater().inflate(R.layout.dialog_date_filter, new LinearLayout(mContext));
		Button btnConfirm = (Button) v.findViewById(R.id.btn_date_filter_comfirm);
		final TextView tvFeeOnSender = (TextView) v.findViewById(R.id.tv_date_filter_fee_on_sender);
		final TextView tvFeeOnReceiver = (TextView) v.findViewById(R.id.tv_date_filter_fee_on_receiver);
		final TextView tvFeeAA = (TextView) v.findViewById(R.id.tv_date_filter_fee_aa);
		final TextView tvFeeOnNoLimit = (TextView) v.findViewById(R.id.tv_date_filter_fee_on_no_limit);
		final TextView tvSenderSexMale = (TextView) v.findViewById(R.id.tv_date_filter_sex_male);
		final TextView tvSenderSexFemale = (TextView) v.findViewById(R.id.tv_date_filter_sex_female);
		final TextView tvSenderSexNoLimit = (TextView) v.findViewById(R.id.tv_date_filter_sex_no_limit);
		final TextView tvPropertyOppsiteSex = (TextView) v.findViewById(R.id.tv_date_filter_property_opposite_sex);
		final TextView tvPropertySameSex = (TextView) v.findViewById(R.id.tv_date_filter_property_same_sex);
		final TextView tvPropertyNoLimit = (TextView) v.findViewById(R.id.tv_date_filter_property_no_limit);
		final TextView tvDistance5km = (TextView) v.findViewById(R.id.tv_date_filter_distance_5km);
		final TextView tvDistance10km = (TextView) v.findViewById(R.id.tv_date_filter_distance_10km);
		final TextView tvDistance20km = (TextView) v.findViewById(R.id.tv_date_filter_distance_20km);
		final TextView tvDistanceNoLimit = (TextView) v.findViewById(R.id.tv_date_filter_distance_no_limit);
		
		// The three pending choices live in the listener and start from the passed-in values. They
		// go to the server only when confirm is pressed, while each distance tap writes its code
		// to preferences at once.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			String UserFeeOn = feeOn;
			String UserSenderSex = senderSex;
			String UserProperty = property;
			
			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				case R.id.tv_date_filter_fee_on_sender:
					tvFeeOnSender.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvFeeOnReceiver.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeAA.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeOnNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					UserFeeOn = "1";
					break;
				case R.id.tv_date_filter_fee_on_receiver:
					tvFeeOnSender.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeOnReceiver.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvFeeAA.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeOnNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					UserFeeOn = "0";
					break;
				case R.id.tv_date_filter_fee_aa:
					tvFeeOnSender.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeOnReceiver.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeAA.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvFeeOnNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					UserFeeOn = "2";
					break;
				case R.id.tv_date_filter_fee_on_no_limit:
					tvFeeOnSender.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeOnReceiver.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeAA.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvFeeOnNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					UserFeeOn = "3";
					break;
				case R.id.tv_date_filter_sex_male:
					tvSenderSexMale.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvSenderSexFemale.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvSenderSexNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					UserSenderSex = "1";
					break;
				case R.id.tv_date_filter_sex_female:
					tvSenderSexMale.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvSenderSexFemale.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvSenderSexNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					UserSenderSex = "0";
					break;
				case R.id.tv_date_filter_sex_no_limit:
					tvSenderSexMale.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvSenderSexFemale.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvSenderSexNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					UserSenderSex = "2";
					break;
				case R.id.tv_date_filter_property_opposite_sex:
					tvPropertyOppsiteSex.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvPropertySameSex.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvPropertyNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					UserProperty = "1";
					break;
				case R.id.tv_date_filter_property_same_sex:
					tvPropertyOppsiteSex.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvPropertySameSex.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvPropertyNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					UserProperty = "0";
					break;
				case R.id.tv_date_filter_property_no_limit:
					tvPropertyOppsiteSex.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvPropertySameSex.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvPropertyNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					UserProperty = "2";
					break;
				case R.id.tv_date_filter_distance_5km:
					tvDistance5km.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvDistance10km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistance20km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistanceNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					mEditor.putInt("distance", 1);
					mEditor.commit();
					break;
				case R.id.tv_date_filter_distance_10km:
					tvDistance5km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistance10km.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvDistance20km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistanceNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					mEditor.putInt("distance", 2);
					mEditor.commit();
					break;
				case R.id.tv_date_filter_distance_20km:
					tvDistance5km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistance10km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistance20km.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					tvDistanceNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					mEditor.putInt("distance", 3);
					mEditor.commit();
					break;
				case R.id.tv_date_filter_distance_no_limit:
					tvDistance5km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistance10km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistance20km.setBackgroundResource(R.drawable.bg_btn_style_1_disabled);
					tvDistanceNoLimit.setBackgroundResource(R.drawable.bg_btn_style_1_normal);
					mEditor.putInt("distance", 0);
					mEditor.commit();
					break;
				case R.id.btn_date_filter_comfirm:
					saveUserSettings(UserFeeOn, UserSenderSex, UserProperty);
					break;
				}
				
			}
		};
		
		tvFeeOnSender.setOnClickListener(onClickListener);
		tvFeeOnReceiver.setOnClickListener(onClickListener);
		tvFeeAA.setOnClickListener(onClickListener);
		tvFeeOnNoLimit.setOnClickListener(onClickListener);
		btnConfirm.setOnClickListener(onClickListener);
		tvSenderSexMale.setOnClickListener(onClickListener);
		tvSenderSexFemale.setOnClickListener(onClickListener);
		tvSenderSexNoLimit.setOnClickListener(onClickListener);
		tvPropertyOppsiteSex.setOnClickListener(onClickListener);
		tvPropertySameSex.setOnClickListener(onClickListener);
		tvPropertyNoLimit.setOnClickListener(onClickListener);
		tvDistance5km.setOnClickListener(onClickListener);
		tvDistance10km.setOnClickListener(onClickListener);
		tvDistance20km.setOnClickListener(onClickListener);
		tvDistanceNoLimit.setOnClickListener(onClickListener);
		
		// performClick runs the listener above, so it both highlights the current choice and sets
		// the pending value; for distance it also writes the same code back to preferences. An
		// unrecognised value leaves all of that group's buttons in their inflated state.
		if ("0".equals(feeOn)) {
			tvFeeOnReceiver.performClick();
		} else if ("1".equals(feeOn)) {
			tvFeeOnSender.performClick();
		} else if ("2".equals(feeOn)) {
			tvFeeAA.performClick();
		} else if ("3".equals(feeOn)) {
			tvFeeOnNoLimit.performClick();
		}
		
		if ("0".equals(senderSex)) {
			tvSenderSexFemale.performClick();
		} else if ("1".equals(senderSex)) {
			tvSenderSexMale.performClick();
		} else if ("2".equals(senderSex)) {
			tvSenderSexNoLimit.performClick();
		}
		
		if ("0".equals(property)) {
			tvPropertySameSex.performClick();
		} else if ("1".equals(property)) {
			tvPropertyOppsiteSex.performClick();
		} else if ("2".equals(property)) {
			tvPropertyNoLimit.performClick();
		}
		
		if (distance == 2) {
			tvDistance10km.performClick();
		} else if (distance == 1) {
			tvDistance5km.performClick();
		} else if (distance == 0) {
			tvDistanceNoLimit.performClick();
		} else if (distance == 3) {
			tvDistance20km.performClick();
		}
		
		mFilterDialog.setContentView(v);
		mFilterDialog.show();
	}
	
	/**
	 * Fetches the user's settings and opens the filter dialog with the first entry of the "val"
	 * array. The dialog is skipped when the array is missing or the screen has been stopped.
	 */
	private void getUserSettings() {
	    mDialog = new WaitingDialog(mContext, R.style.waiting_dialog);
		mDialog.show();
		
		HashMap<String, String> params = new HashMap<String, String>();
		String url = "api/getsetting.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				mDialog.stopDialog();
				if (result != null) {
					JSONArray jsonArray = (JSONArray) result.getJSONArray("val");
					if (jsonArray != null && mIsRunning) {
						mSettings = JSON.parseArray(jsonArray.toJSONString(), UserSettings.class).get(0);
						Log.d(TAG, "Get user settings!");
						handleShowFilterDialog(mSettings.getNeedbuy(), mSettings.getCreatesex(), 
								mSettings.getNeedsex(),
								mPreferences.getInt("distance", 0));
					}
				} else {
					Log.e(TAG, "User settings is null!");
				}
			}
			
			@Override
			public void onFailed(FailureResult result) {
				mDialog.stopDialog();
				complain(result.msg);
			}
			
			@Override
			public void onConnectionFaild() {
				mDialog.stopDialog();
				complain(R.string.connection_failed);
			}
		});
	}
	
	/**
	 * Sends the three dialog choices, with "needrange" always set to "2". A successful save
	 * reloads the date list with the waiting dialog. The dialog closes whatever the outcome.
	 */
	private void saveUserSettings(String feeOn, String senderSex, String property) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("createsex", senderSex);
		hm.put("needsex", property);
		hm.put("needbuy", feeOn);
		hm.put("needrange", "2");
		
		String url = "api/editsetting.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				getDateList(true, false);
				mFilterDialog.dismiss();
			}
			
			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
				mFilterDialog.dismiss();
			}
			
			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
				mFilterDialog.dismiss();
			}
		});
	}

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shakes are ignored while a list request is active or within one second after it
        // succeeded, so one shake gives at most one request.
        if (isRefreshing) {
            return;
        }
        
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Each axis is checked on its own against 18 m/s², about twice gravity, so holding the
            // phone still (near 9.8 on one axis) never triggers. A strong shake vibrates for 500
            // ms and requests a fresh list with the "rand" parameter.
            if ((Math.abs(values[0]) > 18 || Math.abs(values[1]) > 18
                    || Math.abs(values[2]) > 18)) {
                mVibrator.vibrate(500);
                getDateList(true, true);
            }
        }
    }
    
    /**
     * After mDateList is rebuilt, the grid is pointed at the new bucket for the selected hour.
     * Nothing changes while the grid is hidden or no hour has been chosen. If that hour no longer
     * has a bucket, the grid keeps its old slots.
     */
    private void handleResetDateAtHour() {
        if (mGvDatesAtHour.getVisibility() == View.INVISIBLE
                || mGvDatesAtHour.getVisibility() == View.GONE
                || mCurrentSelectedHour == -1) {
            return;
        }
        
        for (DatesAtHour dah : mDateList) {
            if (dah.getHour() == mCurrentSelectedHour) {
                mDateAtHourAdapter.setDates(dah.getDates());
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs the setup that onCreate skipped for a first visit. Any result code from the
        // instruction screen is accepted.
        if (requestCode == REQUEST_INSTUCTION) {
            initViews();

            boolean isRefreshData = false;
            if (getIntent().getExtras() != null) {
                isRefreshData = getIntent().getExtras().getBoolean(EXTRA_IS_REFRESH_DATE, false);
            }
            
            if (isRefreshData || mRawData == null || mRawData.isEmpty()) {
                getDateList(true, false);
            }
        }
    }
}
