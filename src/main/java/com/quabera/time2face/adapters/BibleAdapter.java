/*
 * Renders BibleEntity items in a list, each row showing a picture, a title, a brief, a shortened
 * time and a bracketed category label. Rows are recycled through a ViewHolder stored in the view's
 * tag, so getView refills the fields on each call. Text color follows the entity's read flag. When
 * the logged-in user's sex is "0", the parent list's background is also changed.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.entity.BibleEntity;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.widget.AsyncImageView3;

import java.util.List;

public class BibleAdapter extends BaseAdapter {
	private List<BibleEntity> mBibles;
	private Context mContext;

	public BibleAdapter(Context context, List<BibleEntity> bibles) {
		this.mBibles = bibles;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mBibles.size();
	}

	@Override
	public Object getItem(int position) {
		return mBibles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an item's id changes if items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.listitem_bible, null);
			holder.rlytBibleItem = (RelativeLayout) convertView
					.findViewById(R.id.rlyt_bible_item);
			holder.ivAvatar = (AsyncImageView3) convertView
					.findViewById(R.id.iv_bible_avatar);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvBrief = (TextView) convertView.findViewById(R.id.tv_brief);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_bible_time);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_bible_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BibleEntity entity = mBibles.get(position);
		holder.ivAvatar.asyncLoadBitmapFromUrl(entity.getPicture(), false);
		holder.tvTitle.setText(entity.getTitle());
		holder.tvBrief.setText(entity.getBrief());
		// Only the first ten characters of the show time are kept, followed by " >". A value
		// shorter than ten characters makes substring throw StringIndexOutOfBoundsException.
		holder.tvTime.setText(entity.getShowtime().substring(0, 10) + " >");
		// Types "1", "2" and "3" each pick a label. Any other type leaves tvType unchanged, so a
		// recycled row keeps the previous item's label.
		if ("1".equals(entity.getType())) {
			holder.tvType.setText("【星座女生】");
		} else if ("2".equals(entity.getType())) {
			holder.tvType.setText("【迷上我】");
		} else if ("3".equals(entity.getType())) {
			holder.tvType.setText("【宝典】");
		}
		// 判断是否是女的 0是女的 1是男的
		if ("0".equals(ModelContext.getInstance().getUser(mContext).getSex())) {
			// This colors the whole parent list, not the row. The read-state block below sets the
			// same three text colors again, so only the background remains from this branch.
			parent.setBackgroundColor(mContext.getResources().getColor(R.color.nowomen_color));
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.transparent4));
			holder.tvBrief.setTextColor(mContext.getResources().getColor(R.color.transparent4));
			holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.transparent4));
		}
		// Read rows are gray and unread rows white. Both branches set all three text views, so a
		// recycled row never keeps its old color.
		if (entity.isRead()) {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			holder.tvBrief.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			holder.tvTime.setTextColor(mContext.getResources().getColor(
					R.color.gray));
		} else {
			holder.tvTitle.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.tvBrief.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.tvTime.setTextColor(mContext.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		RelativeLayout rlytBibleItem;
		AsyncImageView3 ivAvatar;
		TextView tvTitle;
		TextView tvBrief;
		TextView tvTime;
		TextView tvType;
	}
}
