/*
 * Shows date categories in an expandable list loaded from the categories endpoint, with a waiting
 * dialog up until the request ends. Each category's comma-separated second array becomes its child
 * items. The adapter's selection is then restored from the category and subcategory saved in
 * preferences. Clicking a child or a group updates the adapter's current selection, where a child
 * index of -1 stands for the whole group, and a group click also sets the activity result to 200.
 */
package com.quabera.time2face.activities.datesquaresettings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.adapters.DateCategoryAdapter;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.models.DateCategory;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.quabera.time2face.widget.WaitingDialog;

import com.quabera.time2face.utils.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CategoryFragment extends Fragment {
	public static final String TAG = CategoryFragment.class.getSimpleName();

	private ExpandableListView mElvCategory;

	private WaitingDialog mDialog;

	private DateCategoryAdapter mAdpater;

	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept for the asynchronous callbacks, which use it for the dialog, toasts and preference
		// reads.
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_category, container,
				false);
		mElvCategory = (ExpandableListView) view.findViewById(R.id.elv_category);
		mAdpater = new DateCategoryAdapter(mContext);
		mElvCategory.setAdapter(mAdpater);
		mElvCategory
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						mAdpater.setCurrentSelection(groupPosition, childPosition);
						// Returning false leaves the click unconsumed, so the list's default
						// handling still runs.
						return false;
					}
				});
		mElvCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Child index -1 selects the group itself rather than any sub-item.
				mAdpater.setCurrentSelection(groupPosition, -1);
				getActivity().setResult(200);
				// False lets the group still expand or collapse on click.
				return false;
			}
		});
		mElvCategory
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// The adapter tracks expansion state itself, mirrored here from the list's
						// events.
						mAdpater.setGroupExpand(groupPosition);
					}
				});
		mElvCategory
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						mAdpater.setGroupCollapse(groupPosition);
					}
				});
		
		// Runs on every view creation, so the list is fetched again each time the view is rebuilt.
		getCategoryList();
		return view;
	}

	private void getCategoryList() {
		// A new dialog is made per request; every callback stops it first.
		mDialog = new WaitingDialog(mContext, R.style.waiting_dialog);
		mDialog.show();
		HashMap<String, String> params = new HashMap<>();
		String url = "api/getcategorieslist.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(mContext, url, params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				mDialog.stopDialog();
				if (result != null) {
					JSONArray jsonArray = result.getJSONArray("val");
					if (jsonArray != null) {
						List<DateCategory> categoryList = JSON
								.parseArray(jsonArray.toJSONString(),
										DateCategory.class);
						LogUtil.d("", "" + categoryList.size());
						mAdpater.setData(categoryList);

						for (DateCategory category : categoryList) {
							if (!TextUtils.isEmpty(category.getSecondArr())) {
								// A second array "A,B" becomes children [A, B]; an empty one
								// leaves the category without sub-items.
								List<String> subItems = Arrays.asList(category.getSecondArr().split(","));
								category.setSubItems(subItems);
							}
						}
					}
					
					// Restores the saved selection whenever a result arrives, even if it had no
					// "val" array.
					String category = SharedpreferenceUtil.getDateCategory(mContext);
					String subCategory = SharedpreferenceUtil.getDateSubCategory(mContext);
					mAdpater.setCurrentSelection(category, subCategory);
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				mDialog.stopDialog();
				Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onConnectionFaild() {
				mDialog.stopDialog();
				Toast.makeText(mContext, mContext.getString(R.string.connection_failed),
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
