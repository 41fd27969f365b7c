/*
 * Shows friends as groups of an expandable list and each friend's appointments as children, with a
 * letter header on the first friend of each sort letter. Data comes in through setDataList, and a
 * null list counts as zero groups. The group view loads the friend's picture, date count and
 * nickname. It decides the header by taking the first character of the friend's sort letters and
 * finding the first group whose upper-cased first character equals it. The child view formats the
 * appointment's time, type and location, and taps on a picture or a child row go to listeners the
 * caller sets, doing nothing while none is set.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.ContactFriend;
import com.quabera.time2face.widget.AsyncImageView3;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyConcernAdapter extends BaseExpandableListAdapter implements
		SectionIndexer {

	public static final String TAG = MyConcernAdapter.class.getSimpleName();

	private Context mContext;

	private List<ContactFriend> mDataList;

	private LayoutInflater mInflater;

	/**
	 * Taken from the first parent passed to getGroupView, so that parent must be an
	 * ExpandableListView for the cast.
	 */
	private ExpandableListView mElvParent;

	private OnIconClickListener mIconClickListener;

	private OnDateClickListener mDateClickListener;

	public MyConcernAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A friend with a null appointment list has no children, and a null friend list also gives
		// zero.
		return (mDataList == null || mDataList.get(groupPosition)
				.getAppointLists() == null) ? 0 : mDataList.get(groupPosition)
				.getAppointLists().size();
	}

	@Override
	public ContactFriend getGroup(int groupPosition) {
		return mDataList == null ? null : mDataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (mDataList == null || mDataList.get(groupPosition)
				.getAppointLists() == null) ? null : mDataList.get(
				groupPosition).getAppointLists().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, reported to the list view as stable.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (mElvParent == null) {
			mElvParent = (ExpandableListView) parent;
		}
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_my_concern, null);

			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.tv_letter_title);
			viewHolder.tvFriendName = (TextView) convertView
					.findViewById(R.id.tv_friend_name);
			viewHolder.vivFriendImage = (AsyncImageView3) convertView
					.findViewById(R.id.aiv_friend_image);
			viewHolder.tvDateNum = (TextView) convertView
					.findViewById(R.id.tv_friend_date_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// friend is final so the click listener below can hand this group's friend to the icon
		// listener.
		final ContactFriend friend = getGroup(groupPosition);
		viewHolder.vivFriendImage.asyncLoadBitmapFromUrl(friend.getFacepic(), true);
		viewHolder.vivFriendImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIconClickListener != null) {
					mIconClickListener.onIconClick(friend);
				}
			}
		});
		// A null date count clears the text, so a recycled group view does not keep another
		// friend's count; otherwise the count fills the mylookafterfriend_listitem_datenumidstring
		// format string.
		if (friend.getDatenum() != null) {
			viewHolder.tvDateNum.setText(String.format(
					mContext.getString(R.string.mylookafterfriend_listitem_datenumidstring),
					friend.getDatenum()));
		} else {
			viewHolder.tvDateNum.setText("");
		}

		viewHolder.tvFriendName.setText(friend.getNickname());
		// The section is the char code of the first sort letter, not upper-cased. For sort letters
		// "A", "A", "B" in that order, groups 0 and 2 show their letter, because the first match
		// for 'A' is 0 and for 'B' is 2, while group 1 finds 0 and hides its header. A lower-case
		// first letter finds no match, gets -1 and its header stays hidden.
		int section = getSectionForPosition(friend.getSortLetters(),
				groupPosition);
		if (groupPosition == getPositionForSection(getDataList(), section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(friend.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubViewHolder viewHolder = null;
		final AppointEntity date;
		// A null friend list or appointment list raises NullPointerException here, and the method
		// then returns null.
		try {
			date = (AppointEntity) mDataList.get(groupPosition)
					.getAppointLists().get(childPosition);
		} catch (NullPointerException e) {
			return null;
		}
		if (convertView == null) {
			viewHolder = new SubViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_my_concern_date,
					null);
			viewHolder.tvDateTime = (TextView) convertView
					.findViewById(R.id.tv_date_time);
			viewHolder.tvDateType = (TextView) convertView
					.findViewById(R.id.tv_date_type);
			viewHolder.tvDateLocation = (TextView) convertView
					.findViewById(R.id.tv_date_location);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SubViewHolder) convertView.getTag();
		}
		// Datetime is parsed as "yyyy-MM-dd HH:mm:ss" and only hour and minute are shown, so a
		// value ending in 18:30:00 shows "18:30"; a parse failure is logged and shows an empty
		// time.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat tf = new SimpleDateFormat("HH:mm");
		Date d = null;
		try {
			d = df.parse(date.getDatetime());
		} catch (ParseException e) {
			Log.e(TAG, "Parse date error", e);
		}

		viewHolder.tvDateTime.setText(d == null ? "" : tf.format(d));

		// Type codes "1" to "4" pick the meal, sports, entertain and others strings; any other
		// code leaves the text as set before, which on a recycled view is an earlier row's label.
		if ("1".equals(date.getDatetype())) {
			viewHolder.tvDateType.setText(R.string.meal);
		} else if ("2".equals(date.getDatetype())) {
			viewHolder.tvDateType.setText(R.string.sports);
		} else if ("3".equals(date.getDatetype())) {
			viewHolder.tvDateType.setText(R.string.entertain);
		} else if ("4".equals(date.getDatetype())) {
			viewHolder.tvDateType.setText(R.string.others);
		}
		viewHolder.tvDateLocation.setText(date.getLocation());
		// date is final so the click passes this child's appointment to the date listener.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDateClickListener != null) {
					mDateClickListener.onDateClick(date);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<ContactFriend> getDataList() {
		return mDataList;
	}

	public void setDataList(List<ContactFriend> dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Scans groups in order and returns the first whose upper-cased first sort letter equals
	 * sectionIndex, or -1 when none matches; any exception in the scan, such as an empty sort
	 * string, is logged and also gives -1.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		int i = 0;
		try {
			for (i = 0; i < getGroupCount(); i++) {
				String sortStr = mDataList.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
			return -1;
		} catch (Exception e) {
			Log.e(TAG, "getSectionForPosition error", e);
		}
		return -1;
	}

	/**
	 * The section is the char code of the group's first sort letter, for example 66 for "B".
	 */
	@Override
	public int getSectionForPosition(int position) {
		return mDataList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * The position argument is not read; only the first character counts.
	 */
	private static int getSectionForPosition(String sortLetters, int position) {
		return sortLetters.charAt(0);
	}

	/**
	 * Same scan as the public getPositionForSection, but over the list passed in, and it prints
	 * the stack trace on error instead of logging.
	 */
	private static int getPositionForSection(List<ContactFriend> list,
			int section) {
		int i = 0;
		try {
			for (i = 0; i < list.size(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setOnIconClickListener(OnIconClickListener listener) {
		this.mIconClickListener = listener;
	}

	public void setOnDateClickListener(OnDateClickListener listener) {
		this.mDateClickListener = listener;
	}

	/**
	 * Receives the friend whose picture was tapped.
	 */
	public interface OnIconClickListener {
		void onIconClick(ContactFriend friend);
	}

	/**
	 * Receives the appointment whose row was tapped.
	 */
	public interface OnDateClickListener {
		void onDateClick(AppointEntity date);
	}

	private class ViewHolder {
		public AsyncImageView3 vivFriendImage;
		public TextView tvLetter;
		public TextView tvFriendName;
		public TextView tvDateNum;
	}

	private class SubViewHolder {
		public TextView tvDateTime;
		public TextView tvDateType;
		public TextView tvDateLocation;
	}
}
