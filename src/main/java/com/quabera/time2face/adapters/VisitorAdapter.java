/*
 * Shows a list of visitors, each row with a network avatar, nickname, gender icon and star rating.
 * getView inflates item_visitors once per row, caches its views in a ViewHoder tag, and binds the
 * visitor at that position. setVisitors swaps in a whole new list and refreshes.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.entity.Visitor;
import com.quabera.time2face.global.T2FApplication;

import java.util.ArrayList;
import java.util.List;

public class VisitorAdapter extends BaseAdapter {

	private List<Visitor> mVisitors = new ArrayList<Visitor>();
	private Context mContext;
	private ImageLoader mImageLoader;

	/**
	 * The context must be a BaseActivity whose application is a T2FApplication, or the casts throw
	 * ClassCastException; the shared ImageLoader is taken from there.
	 */
	public VisitorAdapter(Context context) {
		mContext = context;
		mImageLoader = ((T2FApplication) ((BaseActivity) mContext)
				.getApplication()).getImageLoader();
	}

	@Override
	public int getCount() {
		return mVisitors.size();
	}

	@Override
	public Visitor getItem(int position) {
		return mVisitors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHoder holder = null;

		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_visitors, null);
			holder = new ViewHoder();
			holder.ivAvatar = (NetworkImageView) convertView
					.findViewById(R.id.view_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivGender = (ImageView) convertView
					.findViewById(R.id.iv_gender);
			holder.rbStars = (RatingBar) convertView
					.findViewById(R.id.rb_stars);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}

		Visitor visitor = mVisitors.get(position);
		holder.ivAvatar.setImageUrl(visitor.getAvatar(), mImageLoader);
		holder.tvName.setText(visitor.getNickName());
		// The star value goes through Float.valueOf before being shown as the rating.
		holder.rbStars.setRating(Float.valueOf(visitor.getStar()));

		// Sex "1" shows the male icon and "0" the female one. Any other value, including null,
		// clears the icon so a recycled row does not keep the previous visitor's.
		if ("1".equals(visitor.getSex())) {
			holder.ivGender.setImageResource(R.drawable.ic_male);
		} else if ("0".equals(visitor.getSex())) {
			holder.ivGender.setImageResource(R.drawable.ic_female);
		} else {
			holder.ivGender.setImageDrawable(null);
		}

		convertView.setTag(holder);
		return convertView;
	}

	class ViewHoder {
		NetworkImageView ivAvatar;
		ImageView ivGender;
		TextView tvName;
		RatingBar rbStars;
	}

	/**
	 * Stores the given list reference rather than a copy, then refreshes the rows.
	 */
	public void setVisitors(List<Visitor> visitors) {
		mVisitors = visitors;
		notifyDataSetChanged();
	}
}
