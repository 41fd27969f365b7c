package com.quabera.time2face.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactInfo;

import java.util.List;

/**
 * Rows of phone contacts (name and number) sorted by section letter; the first row of each
 * letter shows that letter as a header.
 */
public class MyContacterSortAdapter extends BaseAdapter {

	private final Context mContext;
	private List<ContactInfo> mList;

	public MyContacterSortAdapter(Context context, List<ContactInfo> list) {
		mContext = context;
		mList = list;
	}

	public void updateListView(List<ContactInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.contacterlist_item, null);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.contacterlist_item_letter);
		ContactInfo info = mList.get(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(info.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.contacterlist_item_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.contacterlist_item_phone)).setText(info.getPhone());
		return convertView;
	}

	/** The section letter (as a char) of the row at position. */
	public int getSectionForPosition(int position) {
		return mList.get(position).getSortLetters().charAt(0);
	}

	/** The first row whose section letter is section, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (Character.toUpperCase(mList.get(i).getSortLetters().charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}
}
