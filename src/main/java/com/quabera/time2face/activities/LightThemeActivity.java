/*
 * Lets the user pick an hour on a wheel and a span of 1, 3, 7 or 30 days, then returns both to the
 * caller. The wheel lists 0:00 and 1:00, then 9:00 through 23:00, so wheel index and hour differ.
 * prepareData maps an hour to its index for the first selection, and the fling listener maps the
 * settled index back to a label kept in tr_date. Day buttons set tr_time and recolour themselves,
 * and the OK button sends both back with result code 1.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.date.TosGallery;
import com.quabera.time2face.date.Utils;
import com.quabera.time2face.date.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LightThemeActivity extends Activity implements View.OnClickListener {
  /**
   * Hour labels shown on the wheel. There are 17 entries, 0:00 and 1:00 followed by 9:00 to 23:00,
   * so an index k of 2 or more stands for hour k+7 (index 8 is 15:00).
   */
  private static final String[] MONTH_NAME = { "0:00", "1:00", "9:00", "10:00", "11:00",
      "12:00", "13:00", "14:00", "15:00", "16:00", "17:00","18:00", "19:00", "20:00",
      "21:00", "22:00", "23:00"};
  public LinearLayout time;
  public TextView timedialog_one,timedialog_three,timedialog_seven,timedialog_threetheny,timedialog_ok;
  /**
   * tr_time holds the chosen day count and tr_date the chosen hour label; onCreate overwrites both
   * starting values.
   */
  public String tr_time = "7",tr_one = "1",tr_three = "3",tr_seven = "7",tr_threetheny = "30",tr_date = "0";
  private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
    public void onEndFling(TosGallery v) {
      // prepareData added row i at position i, so info.mIndex equals pos.
      int pos = v.getSelectedItemPosition();
      if (v == mMonthWheel) {
        TextInfo info = mMonths.get(pos);
        setMonth(info.mIndex);
      }
      // Repeats MONTH_NAME[mCurMonth] as a switch; an index outside 0..16 leaves mMonth as it was.
      switch (mCurMonth) {
      case 0: mMonth="0:00"; break;
      case 1: mMonth="1:00"; break;
      case 2: mMonth="9:00"; break;
      case 3: mMonth="10:00"; break;
      case 4: mMonth="11:00"; break;
      case 5: mMonth="12:00"; break;
      case 6: mMonth="13:00"; break;
      case 7: mMonth="14:00"; break;
      case 8: mMonth="15:00"; break;
      case 9: mMonth="16:00"; break;
      case 10: mMonth="17:00"; break;
      case 11: mMonth="18:00"; break;
      case 12: mMonth="19:00"; break;
      case 13: mMonth="20:00"; break;
      case 14: mMonth="21:00"; break;
      case 15: mMonth="22:00"; break;
      case 16: mMonth="23:00"; break;

      default:
        break;
      }
     // The settled label becomes the hour returned on OK; for example, stopping at index 8 gives
     // "15:00".
     tr_date = mMonth;
     System.out.println("tr_datetr_date=="+tr_date);
    }
  };
  
  int hours;
  private String mHour;
  /**
   * 准备小时数据并选中默认项
   */
  private void prepareData() {
    for (int i = 0; i < MONTH_NAME.length; i++) {
      mMonths.add(new TextInfo(i, MONTH_NAME[i], false));
    }
    ((WheelTextAdapter) mMonthWheel.getAdapter()).setData(mMonths);
    
    // A passed hour must be a plain integer string such as "15", since Integer.valueOf throws on
    // "15:00". Without one, the default is the current hour plus one.
    if (mHour!=null) {
      hours = Integer.valueOf(mHour);
    } else {
      hours = Integer.parseInt(getHourTime())+1;
    }
    // Maps an hour to its wheel index. Hours 0 and 1 map to themselves, 2 to 9 all land on the
    // 9:00 row at index 2, and 10 to 23 map to hours-7. For example, at 14:xx hours is 15, so
    // hoursize is 8, the 15:00 row. An hour of 24, reached at 23:xx, matches no branch and leaves
    // hoursize at 0.
    if (1<hours && hours<=9) {
      hoursize = 2;
    } else if (hours==0) {
      hoursize=0;
    } else if (hours==1) {
      hoursize=1;
    } else if (hours==10) {
      hoursize=3;
    } else if (hours==11) {
      hoursize=4;
    } else if (hours==12) {
      hoursize=5;
    } else if (hours==13) {
      hoursize=6;
    } else if (hours==14) {
      hoursize=7;
    } else if (hours==15) {
      hoursize=8;
    } else if (hours==16) {
      hoursize=9;
    } else if (hours==17) {
      hoursize=10;
    } else if (hours==18) {
      hoursize=11;
    } else if (hours==19) {
      hoursize=12;
    } else if (hours==20) {
      hoursize=13;
    } else if (hours==21) {
      hoursize=14;
    } else if (hours==22) {
      hoursize=15;
    } else if (hours==23) {
      hoursize=16;
    }
    
    System.out.println("hourshourshourshours==="+hours);
    System.out.println("hoursizehoursizehoursize==="+hoursize);
    // This only moves the wheel; tr_date is set separately in onCreate and changes again only when
    // a fling ends.
    mMonthWheel.setSelection(hoursize);
  }
  
  int hoursize=0;
  ArrayList<TextInfo> mMonths = new ArrayList<TextInfo>();
  WheelView mMonthWheel = null;
  int mCurMonth = 0;
  String mMonth = null;
  /**
   * 设置日期
   * @param month
   */
  private void setMonth(int month) {
    // Only records the new index; the day of month read below is printed, not stored.
    if (month == mCurMonth) { return; }
    mCurMonth = month;
    int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    System.out.println("date===="+date);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.datetimedialog);
    time = (LinearLayout)findViewById(R.id.time);
    timedialog_one = (TextView)findViewById(R.id.timedialog_one);
    timedialog_three = (TextView)findViewById(R.id.timedialog_three);
    timedialog_seven = (TextView)findViewById(R.id.timedialog_seven);
    timedialog_threetheny = (TextView)findViewById(R.id.timedialog_threetheny);
    timedialog_ok = (TextView)findViewById(R.id.timedialog_ok);
    timedialog_one.setOnClickListener(this);
    timedialog_three.setOnClickListener(this);
    timedialog_seven.setOnClickListener(this);
    timedialog_threetheny.setOnClickListener(this);
    timedialog_ok.setOnClickListener(this);
    tr_date = String.valueOf(Integer.parseInt(getHourTime())+1);//得到小时
    // tr_time defaults to the 7-day option, but no button is recoloured here, so highlighting
    // starts from the layout's own backgrounds.
    tr_time = tr_seven; //得到的天
    mMonthWheel = (WheelView) findViewById(R.id.wheel_month);
    mMonthWheel.setOnEndFlingListener(mListener);
    mMonthWheel.setSoundEffectsEnabled(true);
    // Must be set before prepareData, which casts getAdapter() to WheelTextAdapter and fills it.
    mMonthWheel.setAdapter(new WheelTextAdapter(this));
    Bundle data = getIntent().getExtras();
    
    if (data !=null) {
      mHour = data.getString("time");
    }
    
    prepareData();
    int hours = Integer.parseInt(getHourTime())+1;
    Log.e("","hourshours =="+hours);
    // Fallback hour label: current hours 2 to 8 become "9:00", and any other value is shown as
    // itself, with 24 wrapping to 0. For example, 14:xx gives "15:00" and 23:xx gives "0:00".
    if (1<hours&&hours<9) {
      tr_date = "9:00";
      System.out.println("tr_datetr_date=="+tr_date);
    } else {
      tr_date = String.valueOf(hours % 24)+":00";  //订约时间的小时加一小时
      System.out.println("tr_datetr_date=="+tr_date);
    }
    // A passed hour overrides the computed default, so "15" yields "15:00".
    if (mHour!=null) {
      tr_date = mHour+":00";
    }
  }
  
  protected class TextInfo {
    public TextInfo(int index, String text, boolean selected) {
      mIndex = index;
      mText = text;
      mIsSelected = selected;
    }

    public boolean mIsSelected = false;
    public int mColor = 0xff000000;
    public int mIndex;
    public String mText;
  }

  /**
   * Supplies the wheel's row views from a TextInfo list. getItem and getItemId return fixed
   * values, so the fling listener reads rows from mMonths instead.
   */
  protected class WheelTextAdapter extends BaseAdapter {
    ArrayList<TextInfo> mData = null;
    int mWidth = -1;
    int mHeight = 50;
    Context mContext = null;

    public WheelTextAdapter(Context context) {
      mContext = context;
      // The default 50, and any height later given to setItemSize, go through Utils.pixelToDp
      // before being used as the row height.
      mHeight = (int) Utils.pixelToDp(context, mHeight);
    }

    public void setData(ArrayList<TextInfo> data) {
      mData = data;
      notifyDataSetChanged();
    }

    public void setItemSize(int width, int height) {
      mWidth = width;
      mHeight = (int) Utils.pixelToDp(mContext, height);
    }

    @Override
    public int getCount() {
      return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView text = null;
      // New rows are centred 20dp black TextViews sized by mWidth and mHeight. Recycled rows are
      // reused as they are and only get their text and colour reset.
      if (convertView == null) {
        convertView = new TextView(mContext);
        convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth,
            mHeight));
        text = (TextView) convertView;
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        text.setTextColor(0xff000000);
      }
      if (text == null) {
        text = (TextView) convertView;
      }
      TextInfo info = mData.get(position);
      text.setText(info.mText);
      text.setTextColor(info.mColor);
      return convertView;
    }
  }
  
  /**
   * "HH" gives the 24-hour hour in the default time zone as two digits, for example "07", which
   * callers turn into 7 with Integer.parseInt.
   */
  public static String getHourTime() {
    SimpleDateFormat sdf = new SimpleDateFormat("HH");
    return sdf.format(new Date());
  }
  
  private void setColor_yel(TextView qq) {
    Drawable top = getResources().getDrawable(R.drawable.button_dateyel); //选中的颜色
    qq.setBackgroundDrawable(top);
  }
  private void setColor_gray(TextView qq) {
    Drawable top = getResources().getDrawable(R.drawable.button_dategray); //未选中的颜色
    qq.setBackgroundDrawable(top);
  }
  /**
   * Highlights the button matching the given day count ("1", "3", "7" or "30") and greys the other
   * three; any other value changes nothing.
   */
  public void setBug_color(String yes,TextView timedialog_one,TextView timedialog_three,TextView timedialog_seven,TextView timedialog_threetheny)
  {
      if (yes.equals("1")) {
           setColor_yel(timedialog_one);
           setColor_gray(timedialog_three);
           setColor_gray(timedialog_seven);
           setColor_gray(timedialog_threetheny);
      } else if (yes.equals("3")) {
          setColor_gray(timedialog_one);
          setColor_yel(timedialog_three);
          setColor_gray(timedialog_seven);
          setColor_gray(timedialog_threetheny);
     } else if (yes.equals("7")) {
          setColor_gray(timedialog_one);
          setColor_gray(timedialog_three);
          setColor_yel(timedialog_seven);
          setColor_gray(timedialog_threetheny);
     } else if (yes.equals("30")) {
          setColor_gray(timedialog_one);
          setColor_gray(timedialog_three);
          setColor_gray(timedialog_seven);
          setColor_yel(timedialog_threetheny);
     }
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.timedialog_one:
      tr_time = tr_one;
      setBug_color(tr_one,timedialog_one,timedialog_three,timedialog_seven,timedialog_threetheny);
      break;
    case R.id.timedialog_three:
      tr_time = tr_three;
      setBug_color(tr_three,timedialog_one,timedialog_three,timedialog_seven,timedialog_threetheny);
      break;
    case R.id.timedialog_seven:
      tr_time = tr_seven;
      setBug_color(tr_seven,timedialog_one,timedialog_three,timedialog_seven,timedialog_threetheny);
      break;
    case R.id.timedialog_threetheny:
      tr_time = tr_threetheny;
      setBug_color(tr_threetheny,timedialog_one,timedialog_three,timedialog_seven,timedialog_threetheny);
      break;
    case R.id.timedialog_ok:
      // Returns result code 1, with the hour label under "time" and the day count under "date".
      Log.e("","tr_date=="+tr_date);
      Log.e("","tr_time=="+tr_time);
      Intent intent = new Intent();
      intent.putExtra("time", tr_date);
      intent.putExtra("date", tr_time);
      setResult(1,intent);
      finish();
      break;
    default:
      break;
    }
  }
}
