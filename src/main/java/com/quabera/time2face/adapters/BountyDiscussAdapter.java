package com.quabera.time2face.adapters;

import android.content.Context;

import com.quabera.time2face.entity.DiscussEntity;

import java.util.List;

/**
 * 悬赏约会评论列表（BountyDiscussActivity）：与约会评论列表相同
 */
public class BountyDiscussAdapter extends DiscussAdapter {

	public BountyDiscussAdapter(Context context, List<DiscussEntity> list) {
		super(context, list);
	}
}
