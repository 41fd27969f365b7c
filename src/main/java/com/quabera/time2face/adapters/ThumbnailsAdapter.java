/*
 * Supplies round network thumbnails for a list of pictures, optionally followed by one extra add
 * cell after the last picture. When mIsShowAddNew is set, getCount, getItem and getView all treat
 * position mPictures.size() as that cell. For example, with three pictures the count is 4 and
 * position 3 yields a null item. Changing the list or the flag refreshes the views through
 * notifyDataSetChanged.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.MypictureEntity;
import com.quabera.time2face.widget.RoundNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsAdapter extends BaseAdapter {

	private List<MypictureEntity> mPictures;
	private Context mContext;
	private ImageLoader mImageLoader;
	/**
	 * 是否显示添加按钮
	 */
	private boolean mIsShowAddNew;

	public ThumbnailsAdapter(Context context, ImageLoader ImageLoader, boolean isShowAddNew) {
		this.mContext = context;
		this.mPictures = new ArrayList<MypictureEntity>();
		this.mImageLoader = ImageLoader;
		this.mIsShowAddNew = isShowAddNew;
	}

	@Override
	public int getCount() {
		if (mIsShowAddNew) {
			return mPictures.size() + 1;
		} else {
			return mPictures.size();
		}
	}

	@Override
	public MypictureEntity getItem(int position) {
		// The add cell has no entity, so callers must handle a null item at the last position.
		if (mIsShowAddNew && position == mPictures.size()) {
			return null;
		} else {
			return mPictures.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final MypictureEntity picutre = getItem(position);
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.listitem_thumbnail, null);
			holder.ivThumbnail = (RoundNetworkImageView) convertView
					.findViewById(R.id.iv_thumbnail);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag is set on every bind, recycled or new, so later recycling finds the holder.
		convertView.setTag(holder);
		if (mIsShowAddNew && position == mPictures.size()) {
			// The add cell clears any URL left from a recycled picture row and shows the
			// date_facelogos drawable; picture rows fall back to bg_avatar_default.
			holder.ivThumbnail.setImageUrl(null, mImageLoader);
			holder.ivThumbnail.setDefaultImageResId(R.drawable.date_facelogos);
		} else {
			holder.ivThumbnail.setImageUrl(picutre.getFile_s(), mImageLoader);
			holder.ivThumbnail.setDefaultImageResId(R.drawable.bg_avatar_default);
		}

		return convertView;
	}

	class ViewHolder {
		RoundNetworkImageView ivThumbnail;
	}

	public List<MypictureEntity> getPictures() {
		return mPictures;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to it appear after another
	 * notifyDataSetChanged.
	 */
	public void setPictures(List<MypictureEntity> pictures) {
		mPictures = pictures;
		notifyDataSetChanged();
	}

	public boolean isIsShowAddNew() {
		return mIsShowAddNew;
	}

	public void setIsShowAddNew(boolean isShowAddNew) {
		this.mIsShowAddNew = isShowAddNew;
		notifyDataSetChanged();
	}
}
