package com.quabera.time2face.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.PersonalHomePageActivity;
import com.quabera.time2face.entity.DiscussEntity;
import com.quabera.time2face.global.T2FApplication;

import java.util.List;

/**
 * 约会评论列表（DiscussActivity）：头像、昵称、时间、内容；点头像进入对方主页
 */
public class DiscussAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<DiscussEntity> mList;

	public DiscussAdapter(Context context, List<DiscussEntity> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		mImageLoader = ((T2FApplication) ((Activity) context).getApplication())
				.getImageLoader();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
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
			view = mInflater.inflate(R.layout.discuss_item, null);
			holder.ivHead = (NetworkImageView) view
					.findViewById(R.id.mymessage_item_headpathid);
			holder.tvName = (TextView) view
					.findViewById(R.id.mymessage_item_headname);
			holder.tvTime = (TextView) view
					.findViewById(R.id.mymessage_item_headtimeid);
			holder.tvContent = (TextView) view
					.findViewById(R.id.mymessage_item_headcontentid);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final DiscussEntity de = mList.get(position);
		holder.ivHead.setImageUrl(de.getFacepic(), mImageLoader);
		holder.tvName.setText(de.getNickname());
		holder.tvTime.setText(de.getInputdate());
		holder.tvContent.setText(de.getContent());
		holder.ivHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, PersonalHomePageActivity.class);
				in.putExtra("user_id", de.getUserid());
				mContext.startActivity(in);
			}
		});
		return view;
	}

	class ViewHolder {
		NetworkImageView ivHead;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
	}
}
