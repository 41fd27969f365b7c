package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ForbideUser;
import com.quabera.time2face.global.T2FApplication;

/**
 * 平台黑名单列表：头像 + 昵称，按拼音首字母分组，每组第一行显示字母
 */
public class PlatformBlacklistAdapter extends PhoneBlacklistAdapter {

	private ImageLoader mImageLoader;

	public PlatformBlacklistAdapter(Context context) {
		super(context);
		mImageLoader = ((T2FApplication) context.getApplicationContext()).getImageLoader();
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

		ForbideUser user = getItem(position);
		showLetter(holder.tvLetter, position);
		holder.ivAvatar.setDefaultImageResId(R.drawable.bg_avatar_default);
		holder.ivAvatar.setImageUrl(user.getFacepic(), mImageLoader);
		holder.tvName.setText(user.getNickname());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvLetter;
		NetworkImageView ivAvatar;
		TextView tvName;
	}
}
