/*
 * Feeds an expandable list in which each group is a DateCategory and its children are the strings
 * from that category's getSubItems. Groups whose getSecondArr is empty act as single radio
 * choices, while the others show an expand or collapse icon chosen by isExpand. The selection
 * lives on the DateCategory objects: -1 means the group itself is chosen, a non-negative value is
 * the chosen child index, and -2 clears it. mCurrentSelection points at the holder, so the old
 * holder can be reset when the selection moves.
 */
package com.quabera.time2face.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.models.DateCategory;
import com.quabera.time2face.utils.SharedpreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DateCategoryAdapter extends BaseExpandableListAdapter {
	public static final String TAG = DateCategoryAdapter.class.getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DateCategory> mDataList = new ArrayList<DateCategory>();
	/**
	 * The category whose selection field was last set by this adapter. Each selection change
	 * resets it to -2 first, so at most one category keeps a live selection through these methods.
	 */
	private DateCategory mCurrentSelection;

	public DateCategoryAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose getSubItems is null reports zero children, and the same null check guards
		// getChild below.
		return mDataList == null
				|| mDataList.get(groupPosition).getSubItems() == null ? 0
				: mDataList.get(groupPosition).getSubItems().size();
	}

	@Override
	public DateCategory getGroup(int groupPosition) {
		return mDataList == null ? null : mDataList.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return mDataList == null
				|| mDataList.get(groupPosition).getSubItems() == null ? null
				: mDataList.get(groupPosition).getSubItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are positions within their own level, so children of different groups share the same
	 * ids.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated with no parent and its holder is stored as the tag, so a recycled
		// row reuses its looked-up views.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listitem_date_category, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.btnOperate = (ImageView) convertView
					.findViewById(R.id.btn_operate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DateCategory category = getGroup(groupPosition);

		// An empty getSecondArr makes the group a radio choice. Otherwise it is an expandable
		// header whose icon follows the expanded flag kept on the category.
		if (TextUtils.isEmpty(category.getSecondArr())) {
			// Selection -1 marks a selected group that has no sub items
			if (category.getSelection() == -1)
				holder.btnOperate.setBackgroundResource(R.drawable.ic_radio_btn_checked);
			else
				holder.btnOperate.setBackgroundResource(R.drawable.ic_radio_btn_normal);
		} else {
			if (category.isExpand()) {
				holder.btnOperate.setBackgroundResource(R.drawable.ic_action_collapse);
			} else {
				holder.btnOperate.setBackgroundResource(R.drawable.ic_action_expand);
			}
		}
		holder.tvTitle.setText(category.getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listitem_date_category_subitem, null);
			holder = new SubViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.btnOperate = (ImageView) convertView
					.findViewById(R.id.btn_operate);
			convertView.setTag(holder);
		} else {
			holder = (SubViewHolder) convertView.getTag();
		}

		DateCategory category = getGroup(groupPosition);
		// A child shows as checked when the group's selection equals its index. The values -1 and
		// -2 never match a position, so no child is checked when nothing is chosen or when the
		// group itself is chosen.
		if (category.getSelection() == childPosition)
			holder.btnOperate
					.setImageResource(R.drawable.ic_radio_btn_checked);
		else
			holder.btnOperate
					.setImageResource(R.drawable.ic_radio_btn_normal);
		String subItem = getChild(groupPosition, childPosition);
		holder.tvTitle.setText(subItem);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setData(List<DateCategory> data) {
		mDataList = data;
		notifyDataSetChanged();
	}

	public void setCurrentSelection(int groupId, int childId) {
		// A group position outside the list is ignored without touching state or preferences.
		if (groupId < 0 || groupId >= getGroupCount()) {
			return;
		}
		DateCategory category = getGroup(groupId);
		if (TextUtils.isEmpty(category.getSecondArr())) {
			// -2 clears the previous selection
			if (mCurrentSelection != null)
				mCurrentSelection.setSelection(-2);
			category.setSelection(-1);
			mCurrentSelection = category;
			SharedpreferenceUtil.setDateCategory(mContext,
					category.getTitle());
			// A group-only choice stores a null sub category, so an older sub item is not left
			// saved with the new group.
			SharedpreferenceUtil.setDateSubCategory(mContext, null);
			notifyDataSetChanged();
		} else {
			// The group is expected to have non-null sub items here. A child index out of range
			// changes nothing but still refreshes. For example, (3, 1) on a group with items "a"
			// and "b" sets selection 1 and saves the title and "b".
			if (childId >= 0 && childId < category.getSubItems().size()) {
				if (mCurrentSelection != null)
					mCurrentSelection.setSelection(-2);
				category.setSelection(childId);
				mCurrentSelection = category;
				SharedpreferenceUtil.setDateCategory(mContext, category.getTitle());
				SharedpreferenceUtil.setDateSubCategory(mContext, category.getSubItems().get(childId));
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Restores the selection by title and sub item text without writing preferences. An empty
	 * group name falls back to positions (0, 0), which does write them.
	 */
	public void setCurrentSelection(String group, String item) {

		if (TextUtils.isEmpty(group)) {
			setCurrentSelection(0, 0);
		} else {
			// An empty list clears the current selection, and the loop below then finds nothing.
			if (mDataList == null || mDataList.isEmpty()) {
				mCurrentSelection = null;
			}
			// Every title match is processed, so with duplicate titles, or duplicate sub items,
			// the last match ends up holding the selection.
			for (DateCategory category : mDataList) {
				if (group.equals(category.getTitle())) {
					if (TextUtils.isEmpty(item)) {
						if (mCurrentSelection != null)
							mCurrentSelection.setSelection(-2);
						category.setSelection(-1);
						mCurrentSelection = category;
					} else {
						// If no sub item matches, the previous selection stays as it was.
						if (category.getSubItems() != null) {
							for (int i = 0; i < category.getSubItems().size(); i++) {
								if (item.equals(category.getSubItems().get(i))) {
									if (mCurrentSelection != null)
										mCurrentSelection.setSelection(-2);
									category.setSelection(i);
									mCurrentSelection = category;
								}
							}
						}
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	public DateCategory getCurrentSelection() {
		return mCurrentSelection;
	}

	/**
	 * This only sets the flag that getGroupView uses to pick the collapse icon. getGroup throws
	 * for a position outside the list.
	 */
	public void setGroupExpand(int groupId) {

		getGroup(groupId).setExpand(true);
		notifyDataSetChanged();
	}

	public void setGroupCollapse(int groupId) {
		getGroup(groupId).setExpand(false);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView tvTitle;
		public ImageView btnOperate;
	}

	private class SubViewHolder {
		public TextView tvTitle;
		public ImageView btnOperate;
	}
}
