/*
 * Static helpers for the date square screen: one shows an hour of the day on a TextView with a
 * clock icon above the text, and the other picks out the appointments posted by one user. They
 * share no state and can be called in any order.
 */
package com.quabera.time2face.controler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity;

import java.util.ArrayList;
import java.util.List;

public class DateSquareControler {

	/**
	 * Formats time with the today_hour string resource as a Formatter pattern. It then sets the
	 * top compound drawable from the hour modulo twelve, so 15 gives the clock03 icon and 0 or 12
	 * gives clock012.
	 */
	public static void handleSetTime(Context con, TextView textView, int time) {
		// Out-of-range hours hide the view and return before any text or drawable is touched, so
		// the old content stays set but invisible.
		if (time < 0 || time > 23) {
			textView.setVisibility(View.INVISIBLE);
			return;
		} else {
			// Visibility is restored here because an earlier out-of-range call may have hidden the
			// same view.
			textView.setVisibility(View.VISIBLE);
		}

		String format = con.getString(R.string.today_hour);
		String hour = String.format(format, time);

		textView.setText(hour);

		switch (time) {
		case 0:
		case 12:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock012, 0, 0);
			break;
		case 1:
		case 13:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock01, 0, 0);
			break;
		case 2:
		case 14:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock02, 0, 0);
			break;
		case 3:
		case 15:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock03, 0, 0);
			break;
		case 4:
		case 16:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock04, 0, 0);
			break;
		case 5:
		case 17:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock05, 0, 0);
			break;
		case 6:
		case 18:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock06, 0, 0);
			break;
		case 7:
		case 19:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock07, 0, 0);
			break;
		case 8:
		case 20:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock08, 0, 0);
			break;
		case 9:
		case 21:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock09, 0, 0);
			break;
		case 10:
		case 22:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock010, 0, 0);
			break;
		case 11:
		case 23:
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock11, 0, 0);
			break;
		}
	}

	/**
	 * 从约会广场的约会中获取单个用户发布的约会
	 * 
	 * @param appointEntitys
	 *            所有约会的集合
	 * @param userid
	 *            指定用户的ID
	 * 
	 * @return
	 */
	public static List<AppointEntity> getUserDates(
			List<AppointEntity> appointEntitys, String userid) {

		// A new list is returned on every path, so callers get an empty list rather than null,
		// even for null or empty input.
		List<AppointEntity> userDates = new ArrayList<AppointEntity>();

		if (appointEntitys == null || appointEntitys.isEmpty()) {
			return userDates;
		}

		if (TextUtils.isEmpty(userid)) {
			return userDates;
		}

		for (AppointEntity appointEntity : appointEntitys) {
			// Calling equals on userid, which is non-empty here, skips entries whose own id is
			// null; matches keep their input order and duplicates are kept.
			if(userid.equals(appointEntity.getUserid())){
				userDates.add(appointEntity);
			}
		}
		
		return userDates;
	}
}
