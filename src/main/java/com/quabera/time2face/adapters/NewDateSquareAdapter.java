/*
 * Fills a grid with appointment cells showing an avatar, a gender icon, a comment count, a
 * location and one information field. The sort order read from SharedpreferenceUtil on every bind
 * picks which field that is and its icon, so changing the stored order changes the cells on the
 * next redraw. The list starts empty and is replaced whole by setDates.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.SharedpreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class NewDateSquareAdapter extends BaseAdapter {

	private List<AppointEntity> mDates;

	private Context mContext;

	public NewDateSquareAdapter(Context context) {
		// Starts with an empty list so getCount returns 0 before setDates is called.
		mDates = new ArrayList<AppointEntity>();
		mContext = context;
	}

	public void setDates(List<AppointEntity> dates) {
		// Keeps the caller's list reference; notifyDataSetChanged redraws the grid from it.
		mDates = dates;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDates.size();
	}

	@Override
	public AppointEntity getItem(int position) {
		return mDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.griditem_date, null);
			// Inflating with a null parent gives the view no grid layout params, so width
			// MATCH_PARENT and a fixed height from date_square_item_height are set here.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) mContext
							.getResources().getDimension(R.dimen.date_square_item_height)));
			mHolder.ivGender = (ImageView) convertView
					.findViewById(R.id.iv_gender);
			mHolder.tvComments = (TextView) convertView
					.findViewById(R.id.tv_comments);
			mHolder.tvInformation = (TextView) convertView
					.findViewById(R.id.tv_information);
			mHolder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_location);
			mHolder.ivAvatar = (NetworkImageView) convertView
					.findViewById(R.id.iv_avatar);
			mHolder.ivOrder = (ImageView) convertView
					.findViewById(R.id.iv_ds_order);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		AppointEntity date = mDates.get(position);
		// The default image shows while the Volley NetworkImageView loads getFacepic through the
		// shared ImageLoader from ModelContext.
		mHolder.ivAvatar.setDefaultImageResId(R.drawable.bg_avatar_default);
		mHolder.ivAvatar.setImageUrl(date.getFacepic(), ModelContext
				.getInstance().getImageLoader());

		mHolder.tvComments.setText(getComments(date.getBbsnum()));

		// Cleared first so a recycled cell loses its old icon; sex "1" shows the male icon, "0"
		// the female one, and anything else, or empty, leaves it blank.
		mHolder.ivGender.setImageDrawable(null);
		if (!TextUtils.isEmpty(date.getSex())) {
			if ("1".equals(date.getSex())) {
				mHolder.ivGender.setImageResource(R.drawable.ic_ds_male);
			} else if ("0".equals(date.getSex())) {
				mHolder.ivGender.setImageResource(R.drawable.ic_ds_female);
			}
		}

		// "new" shows the input date, "hot" the hit count, "range" the distance, and "price" or
		// "priecedesc" the price, each with its own icon; any other stored value leaves icon and
		// text from the view's earlier use.
		String order = SharedpreferenceUtil.getCurrentOrder(mContext);
		if ("new".equals(order)) {
			mHolder.ivOrder.setImageResource(R.drawable.ic_ds_order_new);
			mHolder.tvInformation.setText(date.getInputdate());
		} else if ("hot".equals(order)) {
			mHolder.ivOrder.setImageResource(R.drawable.ic_ds_order_hot);
			mHolder.tvInformation.setText(date.getHitnum());
		} else if ("range".equals(order)) {
			mHolder.ivOrder.setImageResource(R.drawable.ic_ds_order_nearby);
			mHolder.tvInformation.setText(date.getDistance());
		} else if ("price".equals(order) || "priecedesc".equals(order)) {
			mHolder.ivOrder.setImageResource(R.drawable.ic_ds_order_average);
			mHolder.tvInformation.setText(date.getPrice());
		}

		mHolder.tvLocation.setText(date.getLocation());

		return convertView;
	}

	/**
	 * Empty or null text gives "0", and numbers above 99 are capped, so "150" gives "99+" while
	 * "42" stays "42"; text that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private String getComments(String comments) {
		String result;
		if (TextUtils.isEmpty(comments)) {
			result = "0";
		} else {
			int iComments = Integer.valueOf(comments);
			result = iComments > 99 ? "99+" : String.valueOf(iComments);
		}

		return result;
	}

	class ViewHolder {
		NetworkImageView ivAvatar;
		ImageView ivGender;
		ImageView ivOrder;
		TextView tvInformation;
		TextView tvLocation;
		TextView tvComments;
	}
}
