/*
 * Final step of the date wizard. The user picks a day within the next 30 days, a time and a place,
 * writes a description, and all wizard fields are posted to api/adddate.php. Three Calendar fields
 * drive the pickers: mCurrentDate (today at midnight) and mMaximumDate (30 days later) bound the
 * date picker, and mSelectedDate holds the choice. Each change to mSelectedDate is followed by
 * updateDateDisplay, which refreshes the buttons and rewrites sTime, the value that validateData
 * checks and establishDate sends. The place comes back from AddappointmentAllManActivity through
 * static fields of Commants, which onActivityResult reads.
 */
package com.quabera.time2face.activities.establishdate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.EstablishedDatesActivity;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.Commants;
import com.quabera.time2face.utils.http.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EstablishDateFifthDescriptionActivity extends EstablishDateActivity {
	
	/**
	 * Day labels chosen by getWeekDay from a Calendar.DAY_OF_WEEK value.
	 */
	private static final String SUN = "周日";
	private static final String MON = "周一";
	private static final String TUES = "周二";
	private static final String WED = "周三";
	private static final String THUR = "周四";
	private static final String FRI = "周五";
	private static final String SAT = "周六";
	
	private Button mBtnDate;
	private Button mBtnTime;
	private Button mBtnPlace;
	private Button mBtnEstablish;
	
	private EditText mEtComments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_establish_date_content);
		// c only supplies today's year, month and day; each calendar below is rebuilt from those
		// with an explicit time of day.
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		mCurrentDate = Calendar.getInstance();
		mCurrentDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		
		mMaximumDate = Calendar.getInstance();
		mMaximumDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// Upper bound for the picker: for day 10 of a 31-day month this gives day 9 of the next
		// month at 00:00.
		mMaximumDate.add(Calendar.DAY_OF_MONTH, 30);
		
		mSelectedDate = Calendar.getInstance();
		mSelectedDate.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 18, 0, 0);
		// The default pick is one week ahead at 18:00, so day 10 becomes day 17 at 18:00.
		mSelectedDate.add(Calendar.DAY_OF_MONTH, 7);
		// sHour comes from the first step's "time" extra and is parsed as a whole hour; for
		// example "20" makes the default 20:00, and the minutes stay 0.
		if (!TextUtils.isEmpty(sHour))
			mSelectedDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sHour));
		
		initViews();
		// Must follow initViews because it writes to mBtnDate and mBtnTime. It also sets sTime, so
		// the default is valid without opening either dialog.
		updateDateDisplay();
	}

	private void initViews() {
		initTitle(mShouldBackToHome, "约会内容", getString(R.string.cancel), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                   
            	Intent intent = new Intent(mContext, HomeActivity.class);
    			startActivity(intent);
    			finish();
    			setAimation(1);
	        }
        });
		
		mBtnTime = (Button) findViewById(R.id.btn_choose_time);
		mBtnDate = (Button) findViewById(R.id.btn_choose_date);
		mBtnPlace = (Button) findViewById(R.id.btn_choose_place);
		mBtnEstablish = (Button) findViewById(R.id.btn_establish);
		mEtComments = (EditText) findViewById(R.id.et_comments);
		
		mBtnDate.setOnClickListener(this);
		mBtnTime.setOnClickListener(this);
		mBtnPlace.setOnClickListener(this);
		mBtnEstablish.setOnClickListener(this);
		
		// An inherited place is shown only when it came with an id, as when the first step
		// received both extras.
		if (!TextUtils.isEmpty(sPlace) && !TextUtils.isEmpty(sDianPingId))
			mBtnPlace.setText(sPlace);
		if (!TextUtils.isEmpty(sDescription))
			mEtComments.setText(sDescription);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_choose_time:
			initTimeDialog();
			break;
			
		case R.id.btn_choose_place:
			// Request code 0 is the one matched in onActivityResult.
			Intent intent = new Intent(mContext, AddappointmentAllManActivity.class);
			startActivityForResult(intent, 0);
			break;
			
		case R.id.btn_establish:
			// When validation fails, nothing happens and no message is shown.
			if (validateData())
				establishDate();
			
			break;
			
		case R.id.btn_choose_date:
			initDateDialog();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Also copies the comment box into sDescription, turning an empty value into "". The result
	 * depends only on sTime, which updateDateDisplay sets during onCreate, so it is normally true.
	 */
	private boolean validateData() {
		sDescription = mEtComments.getText().toString();
		if (TextUtils.isEmpty(sDescription))
			sDescription = "";
		
		if (TextUtils.isEmpty(sTime)) return false;
		
		return true;
	}

	private void establishDate() {
		
		// Every wizard field is put in as it stands, so a field that no step set goes in as null.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
		params.put("longitude", String.valueOf(BDLocationUtils.getLongitude()));
		params.put("location", sPlace);
		params.put("datetype", sCategory);
		params.put("datetime", sTime);
		params.put("lampnum", sBulb);
		params.put("isbuy", sBillOn);
		params.put("needsex", sTargetSex);
		params.put("dianpingid", sDianPingId);
		params.put("detail", sDescription);
		params.put("formatid", sFormatId);
		
		String url = "api/adddate.php";
     
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(mContext, url, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// Each of the three callbacks dismisses the superclass progress dialog before
				// acting.
				dismissProgressDialog();
				Intent intent = new Intent(mContext, EstablishedDatesActivity.class);
    			startActivity(intent);
    			setAimation(1);
    			// On success, EstablishedDatesActivity replaces this screen.
    			finish();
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

	private Calendar mMaximumDate;
	private Calendar mCurrentDate;
	private Calendar mSelectedDate;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any resultCode, including a cancelled pick, so whatever Commants holds at that
		// moment overwrites the four place fields.
		if (requestCode == 0) {
			sDianPingId = Commants.dianpingid;
			sPlace = Commants.location;
			sLatitude = Commants.latitude;
			sLongitude = Commants.longitude;
			if (!TextUtils.isEmpty(sPlace))
				mBtnPlace.setText(sPlace);
			
			// The establish button is enabled only once a place name is set.
			shouldEstablishEnable();
		}
	}

	private void shouldEstablishEnable() {
		if (TextUtils.isEmpty(sPlace))
			mBtnEstablish.setEnabled(false);
		else 
			mBtnEstablish.setEnabled(true);
	}
	
	@SuppressLint("NewApi")
	private void initDateDialog() {
		AlertDialog dialogDate = new AlertDialog.Builder(mContext).create();
		final DatePicker dpDate = new DatePicker(mContext);
		
		// Shows only the spinners.
		dpDate.setCalendarViewShown(false);
		
		dialogDate.setView(dpDate);
		dialogDate.setTitle("设置日期");
		// From API 11 the picker enforces the range itself. Below that, the listener that follows
		// snaps a day earlier than today back to today and a day past mMaximumDate back to that
		// limit, with a toast in each case.
		if (Build.VERSION.SDK_INT >= 11) {
			dpDate.setMaxDate(mMaximumDate.getTimeInMillis());
			dpDate.setMinDate(mCurrentDate.getTimeInMillis());
		}
		dpDate.init(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				if (Build.VERSION.SDK_INT < 11) {
					Calendar select = Calendar.getInstance();
					select.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
					if (!select.after(mCurrentDate)) {	// 不能选择
						view.updateDate(mCurrentDate.get(Calendar.YEAR), mCurrentDate.get(Calendar.MONTH), mCurrentDate.get(Calendar.DAY_OF_MONTH));
						Toast.makeText(mContext, "不能选择以前的时间", Toast.LENGTH_SHORT).show();
					} else if (select.after(mMaximumDate)) {
						view.updateDate(mMaximumDate.get(Calendar.YEAR), mMaximumDate.get(Calendar.MONTH), mMaximumDate.get(Calendar.DAY_OF_MONTH));
						Toast.makeText(mContext, "不能选择30天之后", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		dialogDate.setButton(DialogInterface.BUTTON_POSITIVE, "设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Changes only the year, month and day, so the chosen hour and minute are kept.
				mSelectedDate.set(dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth());
				SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
				String sDate = sdf.format(mSelectedDate.getTime());
				mBtnDate.setText(sDate + " " + getWeekDay(mSelectedDate.get(Calendar.DAY_OF_WEEK)));
				// Recomputes sTime, so the new day is what gets sent.
				updateDateDisplay();
			}
		});
		dialogDate.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialogDate.show();
	}
	
	private void initTimeDialog() {
		
		AlertDialog dialogTime = new AlertDialog.Builder(mContext).create();
		final TimePicker tpTime = new TimePicker(mContext);
		tpTime.setIs24HourView(true);
		// The picker opens at the current selection, which is 18:00 or sHour by default.
		tpTime.setCurrentHour(mSelectedDate.get(Calendar.HOUR_OF_DAY));
		tpTime.setCurrentMinute(mSelectedDate.get(Calendar.MINUTE));
		dialogTime.setView(tpTime);
		dialogTime.setTitle("设置日期");
		dialogTime.setButton(DialogInterface.BUTTON_POSITIVE, "设置", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Seconds stay 0, as set in onCreate, so sTime always ends in :00.
				mSelectedDate.set(Calendar.HOUR_OF_DAY, tpTime.getCurrentHour());
				mSelectedDate.set(Calendar.MINUTE, tpTime.getCurrentMinute());
				updateDateDisplay();
			}
		});
		dialogTime.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialogTime.show();
	}

	/**
	 * Returns null for a value outside SUNDAY to SATURDAY, a value that Calendar does not produce
	 * for DAY_OF_WEEK.
	 */
	private String getWeekDay(int int1) {
		String string = null;
		switch (int1) {
		case Calendar.SUNDAY:
			string = SUN;
			break;
			
		case Calendar.MONDAY:
			string = MON;
			break;
			
		case Calendar.TUESDAY:
			string = TUES;
			break;
			
		case Calendar.WEDNESDAY:
			string = WED;
			break;
			
		case Calendar.THURSDAY:
			string = THUR;
			break;
			
		case Calendar.FRIDAY:
			string = FRI;
			break;
			
		case Calendar.SATURDAY:
			string = SAT;
			break;

		default:
			break;
		}
		return string;
	}
	
	private void updateDateDisplay() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		String sDate = sdf.format(mSelectedDate.getTime());
		mBtnDate.setText(sDate + " " + getWeekDay(mSelectedDate.get(Calendar.DAY_OF_WEEK)));
		
		// Pads single-digit minutes, so 18 and 5 show as 18:05. The hour is not padded, so nine
		// o'clock shows as 9:05.
		int minutes = mSelectedDate.get(Calendar.MINUTE);
		String sMinutes = String.valueOf(minutes);
		if (sMinutes.length() < 2)
			sMinutes = "0" + sMinutes;
		mBtnTime.setText(mSelectedDate.get(Calendar.HOUR_OF_DAY) + ":" + sMinutes);
		
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// sTime uses 24-hour hours with seconds; an 18:05 pick ends in "18:05:00".
		sTime = sdf.format(mSelectedDate.getTime());
	}
}
