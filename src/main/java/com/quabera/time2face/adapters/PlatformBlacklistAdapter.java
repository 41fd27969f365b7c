package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ForbideUser;
import com.quabera.time2face.global.T2FApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台黑名单列表：头像 + 昵称，按拼音首字母分组，每组第一行显示字母
 */
public class PlatformBlacklistAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private ImageLoader mImageLoader;
	private List<ForbideUser> mBlackList = new ArrayList<ForbideUser>();

	public PlatformBlacklistAdapter(Context context) {
		mContext = context;
		mImageLoader = ((T2FApplication) context.getApplicationContext()).getImageLoader();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_platform_blacklist, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter_title);
			holder.ivAvatar = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ForbideUser user = mBlackList.get(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(user.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.ivAvatar.setDefaultImageResId(R.drawable.bg_avatar_default);
		holder.ivAvatar.setImageUrl(user.getFacepic(), mImageLoader);
		holder.tvName.setText(user.getNickname());
		return convertView;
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
		NetworkImageView ivAvatar;
		TextView tvName;
	}
}
