/*
 * Fills up to 24 date slots from AppointEntity items. setDates pads the list with null entries,
 * and getView draws each null entry as an empty placeholder. A filled slot shows the face picture
 * through the application's shared Volley ImageLoader, a camera or album marker, the location and
 * a gender icon. Views are recycled through a ViewHolder, so getView sets or clears the slot's
 * fields on each call.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.global.T2FApplication;

import java.util.List;

public class DateAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<AppointEntity> mDates;

	public DateAdapter(Context context) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The context must be a BaseActivity whose application is a T2FApplication, or these casts
		// throw ClassCastException.
		mImageLoader = ((T2FApplication) ((BaseActivity) mContext)
				.getApplication()).getImageLoader();
	}

	@Override
	public int getCount() {
		// Until setDates is first called the list is null and the adapter reports no rows.
		return mDates == null ? 0 : mDates.size();
	}

	@Override
	public Object getItem(int position) {
		return mDates == null ? null : mDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.view_ds_date, null);
			holder.ivAvatar = (NetworkImageView) view
					.findViewById(R.id.iv_date_avatar);
			holder.ivIsCamera = (ImageView) view
					.findViewById(R.id.iv_date_is_camera);
			holder.tvPlace = (TextView) view.findViewById(R.id.tv_date_place);
			holder.ivGender = (ImageView) view.findViewById(R.id.iv_date_gender);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Null entries are the padding slots added by setDates.
		AppointEntity date = mDates.get(position);
		if (date != null) {
			holder.ivAvatar.setBackgroundResource(R.drawable.bg_date_border);
			holder.ivAvatar.setImageUrl(date.getFacepic(),
					mImageLoader);
			
			holder.ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
			// An Iscamera of "1" shows ic_true and "0" shows ic_album. An empty value clears the
			// marker, while any other non-empty value leaves a recycled slot's previous image.
			if (!TextUtils.isEmpty(date.getIscamera())) {
				if ("1".equals(date.getIscamera())) {
					holder.ivIsCamera.setImageResource(R.drawable.ic_true);
				} else if ("0".equals(date.getIscamera())) {
					holder.ivIsCamera.setImageResource(R.drawable.ic_album);
				}
			} else {
				holder.ivIsCamera.setImageBitmap(null);
			}
			if (!TextUtils.isEmpty(date.getLocation())) {
				holder.tvPlace.setText(date.getLocation());
				holder.tvPlace.setBackgroundColor(mContext.getResources()
						.getColor(R.color.data_square_item_text_bg));
			} else {
				// With no location, both the text and its background are cleared so a recycled
				// slot does not show the old place.
				holder.tvPlace.setText(null);
				holder.tvPlace.setBackgroundDrawable(null);
			}
			// Cleared first, so a sex other than "1" or "0" shows no gender icon.
			holder.ivGender.setImageBitmap(null);
			if (!TextUtils.isEmpty(date.getSex())) {
				if ("1".equals(date.getSex())) {
					holder.ivGender.setImageResource(R.drawable.ic_male);
				} else if ("0".equals(date.getSex())) {
					holder.ivGender.setImageResource(R.drawable.ic_female);
				}
			}
		} else {
			// For an empty slot, every field is cleared and the avatar takes the bg_date_item
			// background instead of the border.
			holder.ivAvatar.setImageBitmap(null);
			holder.ivAvatar.setBackgroundResource(R.drawable.bg_date_item);
			holder.ivIsCamera.setImageBitmap(null);
			holder.tvPlace.setText(null);
			holder.tvPlace.setBackgroundDrawable(null);
			holder.ivGender.setImageBitmap(null);
		}
		return view;
	}

	public void setDates(List<AppointEntity> dates) {
		// The caller's list is kept and padded in place, so the nulls are appended to that same
		// list object. A null argument throws NullPointerException at dates.size().
		this.mDates = dates;
		// pad the list with empty slots up to 24 items
		if (dates.size() < 24) {
			// With 20 dates, i runs from 21 to 24 and adds four nulls, for a total of 24. Lists of
			// 24 or more are left as they are.
			for (int i = dates.size() + 1; i <= 24; i++) {
				mDates.add(null);
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		NetworkImageView ivAvatar;
		ImageView ivIsCamera;
		ImageView ivGender;
		TextView tvPlace;
	}
}
