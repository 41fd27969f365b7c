/*
 * Shows BountyDate items in a list whose rows use one of four layouts chosen by the item's type:
 * 2, 3, 4, or any other value for the default layout. getItemViewType and getView use the same
 * type test, so a view handed back for reuse was built for the same layout. Row backgrounds cycle
 * through four drawables by position, and the chosen drawable id is written back into the item's
 * color field. Data arrives only through setData, and images load through the application's shared
 * Volley ImageLoader.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.entity.BountyDate;
import com.quabera.time2face.global.T2FApplication;

import java.util.ArrayList;
import java.util.List;

public class BountyDateAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader mLoader;
	/**
	 * Starts as an empty list so getCount works before setData is called.
	 */
	private List<BountyDate> mBountyDates = new ArrayList<BountyDate>();

	public BountyDateAdapter(Context context) {
		super();
		this.mContext = context;
		// The context must be a BaseActivity whose application is a T2FApplication, or these casts
		// throw ClassCastException.
		mLoader = ((T2FApplication)((BaseActivity) mContext).getApplication())
				.getImageLoader();
	}

	@Override
	public int getCount() {
		return mBountyDates.size();
	}

	@Override
	public BountyDate getItem(int position) {
		return mBountyDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Five slots cover the values 1 to 4 returned by getItemViewType; slot 0 is never
		// returned.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// This must match the type test in getView. For example, type 7 maps to view type 1 and
		// the default listitem_bounty_date layout.
		if (2 == this.getItem(position).getType()) {
			// 我的约...
			return 2;
		} else if (3 == this.getItem(position).getType()) {
			// 热门约...
			return 3;
		} else if (4 == this.getItem(position).getType()) {
			return 4;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		BountyDate bountyDate = getItem(position);
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (2 == bountyDate.getType()) {
				// 我的约...
				view = inflater.inflate(R.layout.listitem_my_bounty_date,
						new RelativeLayout(mContext));
				// Only the type-2 layout looks up tvTotal. Only the default layout looks up the
				// image, comments, like, location and info views, so those holder fields stay null
				// for the other types.
				holder.tvTotal = (TextView) view.findViewById(R.id.tv_total);
			} else if (3 == bountyDate.getType()) {
				// 热门约...
				view = inflater.inflate(R.layout.listitem_hot_bounty_date,
						new RelativeLayout(mContext));
			} else if (4 == bountyDate.getType()) {
				view = inflater.inflate(R.layout.listitem_add_bounty_date,
						new RelativeLayout(mContext));
			} else {
				// Given a non-null root and no attach flag, inflate attaches the layout to the new
				// RelativeLayout and returns that RelativeLayout. Each row view is therefore a
				// wrapper, and findViewById searches its children.
				view = inflater.inflate(R.layout.listitem_bounty_date,
						new RelativeLayout(mContext));
				holder.ivImage = (NetworkImageView) view
						.findViewById(R.id.iv_image);
				holder.tvComments = (TextView) view
						.findViewById(R.id.tv_comments);
				holder.tvLike = (TextView) view.findViewById(R.id.tv_like);
				holder.tvLBS = (TextView) view.findViewById(R.id.tv_lbs);
				holder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
			}
			// Every layout is searched for tv_title and tv_bounty.
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			holder.tvBounty = (TextView) view.findViewById(R.id.tv_bounty);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Positions 0, 4 and 8 get item_1, and position 5 gets item_2. The background is set on
		// every call, so a recycled row takes the color of its new position.
		switch (position % 4) {
		case 0:
			view.setBackgroundResource(R.drawable.bg_bounty_date_item_1);
			// Storing the drawable id on the entity keeps the row's color with the item.
			bountyDate.color = R.drawable.bg_bounty_date_item_1;
			break;
		case 1:
			view.setBackgroundResource(R.drawable.bg_bounty_date_item_2);
			bountyDate.color = R.drawable.bg_bounty_date_item_2;
			break;
		case 2:
			view.setBackgroundResource(R.drawable.bg_bounty_date_item_3);
			bountyDate.color = R.drawable.bg_bounty_date_item_3;
			break;
		case 3:
			view.setBackgroundResource(R.drawable.bg_bounty_date_item_4);
			bountyDate.color = R.drawable.bg_bounty_date_item_4;
			break;
		}
		if (2 == bountyDate.getType()) {
			holder.tvTotal.setText(String.format(mContext
					.getString(R.string.bounty_date_total), bountyDate
					.getTotal()));
			holder.tvBounty.setText(String.format(mContext
					.getString(R.string.bounty_date_money), bountyDate
					.getMoney()));
		} else if (3 == bountyDate.getType()) {
			
		}else if(4 == bountyDate.getType()){
			// Type 4 overrides the cycled drawable with a plain white color, so its position does
			// not change its look.
			view.setBackgroundColor(mContext.getResources().getColor(R.color.bounty_item_white));
		} else {
			holder.ivImage.setImageUrl(bountyDate.getFormatpic_s(), mLoader);
			holder.ivImage.setDefaultImageResId(R.drawable.bg_avatar_default);
			holder.tvTitle.setText(bountyDate.getFormattitle());
			holder.tvComments.setText(bountyDate.getBbsnum());
			holder.tvLike.setText(bountyDate.getZannum());
			holder.tvInfo.setText(String.format(mContext
					.getString(R.string.bounty_date_id),
					bountyDate.getFormatid()));
			holder.tvBounty.setText(String.format(mContext
					.getString(R.string.bounty_date_money),
					bountyDate.getMoney()));
			holder.tvLBS.setText(bountyDate.getLocation());
		}
		return view;
	}

	public void setData(List<BountyDate> bountyDates) {
		// The list is kept by reference, not copied. Passing null would make getCount throw a
		// NullPointerException.
		this.mBountyDates = bountyDates;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tvTitle;
		NetworkImageView ivImage;
		TextView tvComments;
		TextView tvLike;
		TextView tvLBS;
		TextView tvInfo;
		TextView tvBounty;
		TextView tvTotal;
	}
}
