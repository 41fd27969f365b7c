/*
 * Shows one hour's AppointEntity list four at a time: each page inflates a layout with four date
 * cells and binds entries 4p to 4p+3 to them. A click on a cell reports the entity, the hour from
 * the DatesAtHour and the cell's slot, 1 to 4, to the click listener. A long click reports only
 * the entity. setDates must run before the pager asks for pages. Listeners are read at click time,
 * so they may be set afterwards.
 */
package com.quabera.time2face.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.DatesAtHour;
import com.quabera.time2face.global.T2FApplication;

import java.util.List;

public class DatePagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DatesAtHour mDatesAtHour;
	private List<AppointEntity> mDates;
	private DateSquareAdapter.OnDateItemClickListener mListener;
	private DateSquareAdapter.OnDateItemLongClickListener mLongClickListener;

	public static final String TAG = "DatePagerAdapter";

	public DatePagerAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		// The context must be a BaseActivity whose application is a T2FApplication, or these casts
		// throw.
		Activity activity = (BaseActivity) mContext;
		mImageLoader = ((T2FApplication) activity.getApplication())
				.getImageLoader();
	}

	/**
	 * Integer division counts only full pages: 8 dates give 2 pages, and 7 dates give 1.
	 */
	@Override
	public int getCount() {
		// Each page shows four dates
		return mDates == null ? 0 : (mDates.size() / 4);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View layout = mInflater
				.inflate(R.layout.pageritem_ds_date, null);
		View dateView1 = layout.findViewById(R.id.view_date_1);
		View dateView2 = layout.findViewById(R.id.view_date_2);
		View dateView3 = layout.findViewById(R.id.view_date_3);
		View dateView4 = layout.findViewById(R.id.view_date_4);
		// Page p reads indices 4p to 4p+3, for example page 1 reads 4 to 7. The page count keeps
		// these within the list.
		initView(dateView1, mDates.get(position * 4 + 0), 1);
		initView(dateView2, mDates.get(position * 4 + 1), 2);
		initView(dateView3, mDates.get(position * 4 + 2), 3);
		initView(dateView4, mDates.get(position * 4 + 3), 4);
		// These tags sit on the shared container, so each page that is instantiated overwrites
		// them with its own cells.
		container.setTag(R.id.view_date_1, dateView1);
		container.setTag(R.id.view_date_2, dateView2);
		container.setTag(R.id.view_date_3, dateView3);
		container.setTag(R.id.view_date_4, dateView4);
		container.addView(layout);
		// The layout itself is the page key, which isViewFromObject compares by identity.
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void setDates(DatesAtHour dates) {
		mDatesAtHour = dates;
		mDates = mDatesAtHour.getDates();
		notifyDataSetChanged();
	}

	public void initView(View dateView, final AppointEntity entity,
			final int dateType) {
		NetworkImageView ivAvatar = (NetworkImageView) dateView
				.findViewById(R.id.iv_date_avatar);
		ImageView ivIsCamera = (ImageView) dateView
				.findViewById(R.id.iv_date_is_camera);
		ImageView ivGender = (ImageView) dateView
				.findViewById(R.id.iv_date_gender);
		TextView tvPlace = (TextView) dateView.findViewById(R.id.tv_date_place);

		// The entity and slot are captured per cell. A null entity, for an empty cell, is passed
		// to the listener as it is.
		dateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDateItemClick(entity,
							mDatesAtHour.getHour(), dateType);
				}

			}
		});
		
		dateView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (mLongClickListener != null) {
					mLongClickListener.onDateItemLongClick(entity);
				}
				// Returning true consumes the long press, so the plain click does not also fire.
				return true;
			}
		});

		// A cell with no entity gets the empty-cell background and has its avatar, camera icon and
		// place text cleared.
		if (entity == null) {
			ivAvatar.setBackgroundResource(R.drawable.bg_date_item);
			ivAvatar.setImageBitmap(null);
			ivIsCamera.setImageBitmap(null);
			tvPlace.setText(null);
		} else {

			ivAvatar.setImageUrl(entity.getFacepic(), mImageLoader);
			ivAvatar.setBackgroundResource(R.drawable.bg_date_border);
			
				// An iscamera value of "1" shows the check icon and "0" shows the album icon. Any
				// other value leaves the layout's default. Sex works the same way below, with "1"
				// for male and "0" for female.
				if (!TextUtils.isEmpty(entity.getIscamera())) {
					if ("1".equals(entity.getIscamera())) {
						ivIsCamera.setImageResource(R.drawable.ic_true);
				
					}
					if ("0".equals(entity.getIscamera())) {
						 ivIsCamera.setImageResource(R.drawable.ic_album);
				
					}
				}

			if (!TextUtils.isEmpty(entity.getSex())) {
				if ("1".equals(entity.getSex())) {
				ivGender.setImageResource(R.drawable.ic_male);
					
				}
				if ("0".equals(entity.getSex())) {
				ivGender.setImageResource(R.drawable.ic_female);
					
				}
			}
			// The text background colour is applied only when a location is present.
			if (!TextUtils.isEmpty(entity.getLocation())) {
				tvPlace.setText(entity.getLocation());
				tvPlace.setBackgroundColor(mContext.getResources()
						.getColor(R.color.data_square_item_text_bg));
			}
		}
	}

	public DateSquareAdapter.OnDateItemClickListener getListener() {
		return mListener;
	}

	public void setListener(DateSquareAdapter.OnDateItemClickListener listener) {
		mListener = listener;
	}
	
	public void setLongClickListener(DateSquareAdapter.OnDateItemLongClickListener listener) {
		mLongClickListener = listener;
	}

}
