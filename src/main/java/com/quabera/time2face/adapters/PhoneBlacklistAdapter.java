package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.ForbideUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话黑名单列表：按拼音首字母分组，每组第一行显示字母
 */
public class PhoneBlacklistAdapter extends BaseAdapter implements SectionIndexer {

	protected Context mContext;
	private List<ForbideUser> mBlackList = new ArrayList<ForbideUser>();

	public PhoneBlacklistAdapter(Context context) {
		mContext = context;
	}

	public void setBlackList(List<ForbideUser> list) {
		mBlackList = list == null ? new ArrayList<ForbideUser>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBlackList.size();
	}

	@Override
	public ForbideUser getItem(int position) {
		return mBlackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_phone_blacklist, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter_title);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ForbideUser user = mBlackList.get(position);
		showLetter(holder.tvLetter, position);
		holder.tvName.setText(user.getName());
		holder.tvPhone.setText(user.getUsername());
		return convertView;
	}

	/** 每组第一行显示字母 */
	protected void showLetter(TextView tvLetter, int position) {
		if (position == getPositionForSection(getSectionForPosition(position))) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(mBlackList.get(position).getSortLetters());
		} else {
			tvLetter.setVisibility(View.GONE);
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mBlackList.get(i).getSortLetters();
			if (sortStr != null && sortStr.length() > 0 && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String sortStr = mBlackList.get(position).getSortLetters();
		return sortStr == null || sortStr.length() == 0 ? '#' : sortStr.charAt(0);
	}

	private static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvPhone;
	}
}
