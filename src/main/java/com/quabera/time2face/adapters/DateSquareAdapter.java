/*
 * Lists one row per DatesAtHour, pairing an hour label with a ViewPager backed by a fresh
 * DatePagerAdapter for that hour. Arrows on each side show whether more pages lie to the left or
 * right. A row whose hour is 2 shows a single image instead and hides the rest. The date click and
 * long-click listeners are copied into each pager adapter when the row is bound, while the hour
 * listener is read at click time. The listener interfaces used by DatePagerAdapter are also
 * defined here.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.controler.DateSquareControler;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.DatesAtHour;

import java.util.List;

public class DateSquareAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DatesAtHour> mDates;
	private OnDateItemClickListener mOnDateItemClickListener;
	private OnHourClickListener mOnHourClickListener;
	private OnDateItemLongClickListener mOnDateItemLongClickListener;

	public DateSquareAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDates == null ? 0 : mDates.size();
	}

	@Override
	public DatesAtHour getItem(int position) {
		// This throws if setDates has not been called, because mDates is then null.
		return mDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_ds_date, null);

			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_date_time);
			holder.vpPager = (ViewPager) convertView
					.findViewById(R.id.vp_dates);
			holder.ivArrowLeft = (ImageView) convertView
					.findViewById(R.id.iv_arrow_left);
			holder.ivArrowRight = (ImageView) convertView
					.findViewById(R.id.iv_arrow_right);
			holder.iv2To8 = (ImageView) convertView
					.findViewById(R.id.iv_2_to_8);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is set in both branches, so on reuse it simply stores the same holder again.
		convertView.setTag(holder);

		// Hour 2 shows the 2-to-8 image instead of the dates pager
		if (mDates.get(position).getHour() == 2) {
			// INVISIBLE rather than GONE keeps the hidden views' space, so the row keeps its size.
			holder.iv2To8.setVisibility(View.VISIBLE);
			holder.tvTime.setVisibility(View.INVISIBLE);
			holder.vpPager.setVisibility(View.INVISIBLE);
			holder.ivArrowLeft.setVisibility(View.INVISIBLE);
			holder.ivArrowRight.setVisibility(View.INVISIBLE);
			// The empty listener replaces any listener left on a recycled row and makes the row
			// clickable, so taps on it are consumed and do nothing.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

		} else {
			holder.iv2To8.setVisibility(View.INVISIBLE);

			holder.tvTime.setVisibility(View.VISIBLE);
			holder.vpPager.setVisibility(View.VISIBLE);
			holder.ivArrowLeft.setVisibility(View.VISIBLE);
			holder.ivArrowRight.setVisibility(View.VISIBLE);
			// A new pager adapter is built on every bind, and it takes the listeners as they are
			// at this moment.
			DatePagerAdapter adapter = new DatePagerAdapter(mContext);
			adapter.setListener(mOnDateItemClickListener);
			adapter.setLongClickListener(mOnDateItemLongClickListener);
			adapter.setDates(mDates.get(position));
			// The left arrow is hidden because the pager shows its first page after getting the
			// new adapter. The right arrow appears only when there is more than one page, for
			// example 8 dates make 2 pages.
			holder.ivArrowLeft.setVisibility(View.INVISIBLE);
			if (adapter.getCount() > 1) {
				holder.ivArrowRight.setVisibility(View.VISIBLE);
			} else {
				holder.ivArrowRight.setVisibility(View.INVISIBLE);
			}
			holder.vpPager.setAdapter(adapter);

			final ViewHolder pagerHolder = holder;
			// The arrows are recomputed only when a scroll settles, using the pager's current
			// page. With 3 pages, settling on page 1 shows both arrows, and settling on page 2
			// shows only the left one.
			holder.vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

					switch (state) {
					case ViewPager.SCROLL_STATE_SETTLING:
						Log.d("VP", "SCROLL_STATE_SETTLING");
						if (pagerHolder.vpPager.getCurrentItem() > 0) {
							pagerHolder.ivArrowLeft
									.setVisibility(View.VISIBLE);
						} else {
							pagerHolder.ivArrowLeft
									.setVisibility(View.INVISIBLE);
						}
						if (pagerHolder.vpPager.getCurrentItem() < pagerHolder.vpPager
								.getAdapter().getCount() - 1) {
							pagerHolder.ivArrowRight
									.setVisibility(View.VISIBLE);
						} else {
							pagerHolder.ivArrowRight
									.setVisibility(View.INVISIBLE);
						}
						break;
					default:
						break;
					}
				}
			});

			holder.tvTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnHourClickListener != null) {
						// position is captured when the row is bound, and the list is read at
						// click time.
						mOnHourClickListener.onHourClick(mDates.get(position));
					}
				}
			});

			int time = mDates.get(position).getHour();

			// The hour label's text and look are set by DateSquareControler.
			DateSquareControler.handleSetTime(mContext, holder.tvTime, time);

		}

		return convertView;
	}

	public void setDates(List<DatesAtHour> dates) {
		mDates = dates;
		notifyDataSetChanged();
	}

	public void setOnDateItemClickListener(
			OnDateItemClickListener onDateItemClickListener) {
		mOnDateItemClickListener = onDateItemClickListener;
	}

	public void setOnHourClickListener(OnHourClickListener onHourClickListener) {
		mOnHourClickListener = onHourClickListener;
	}
	public void setOnDateItemLongClickListenter (OnDateItemLongClickListener onDateItemLongClickListener) {
		mOnDateItemLongClickListener = onDateItemLongClickListener;
	}

	/**
	 * One holder is made per inflated row and is kept in the row's tag so recycled rows skip the
	 * view lookups.
	 */
	class ViewHolder {
		TextView tvTime;
		ViewPager vpPager;
		ImageView ivArrowLeft;
		ImageView ivArrowRight;
		ImageView iv2To8;
	}

	public interface OnHourClickListener {
		public void onHourClick(DatesAtHour dates);
	}

	/**
	 * dateType is the cell slot, 1 to 4, that DatePagerAdapter passes for the clicked cell.
	 */
	public interface OnDateItemClickListener {
		public void onDateItemClick(AppointEntity appointEntity, int hour,
				int dateType);
	}
	public interface OnDateItemLongClickListener{
		public void onDateItemLongClick (AppointEntity appointEntity);
		
	}
}
