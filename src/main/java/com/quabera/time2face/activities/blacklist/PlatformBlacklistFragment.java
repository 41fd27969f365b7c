/*
 * Shows the platform blacklist as a list indexed by letter. When the view is first created with no
 * cached data, it posts to the ban-list endpoint. filledData copies each entry and gives it an
 * initial letter from its nickname, then the list is sorted and handed to the adapter. The sidebar
 * scrolls to the first row of a touched letter, a tap opens that user's home page, and a long
 * press offers a menu whose first item deletes the ban and reloads the list. Each successful load
 * also writes the user ids to preferences through saveToPref.
 */
package com.quabera.time2face.activities.blacklist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.activities.PersonalHomePageActivity;
import com.quabera.time2face.adapters.PlatformBlacklistAdapter;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.ForbideUser;
import com.quabera.time2face.sortlistview.CharacterParser;
import com.quabera.time2face.sortlistview.SideBar;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PlatformBlacklistFragment extends Fragment {
	private ListView mLvBlacklist;
	private SideBar mSideBar;
	private TextView mTvLetter;

	/**
	 * Survives view recreation while the fragment instance lives; null means nothing has loaded
	 * yet, which onCreateView uses to decide whether to fetch.
	 */
	private List<ForbideUser> mData;

	private PlatformBlacklistAdapter mAdapter;

	private CharacterParser mCharacterParser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns nicknames into spellings, from which filledData takes each row's sort letter.
		mCharacterParser = CharacterParser.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_platform_blacklist, container, false);

		mLvBlacklist = (ListView) view.findViewById(R.id.lv_blacklist);
		mSideBar = (SideBar) view.findViewById(R.id.sidebar);
		mTvLetter = (TextView) view.findViewById(R.id.tv_letter);

		mAdapter = new PlatformBlacklistAdapter(getActivity());
		mLvBlacklist.setAdapter(mAdapter);

		mLvBlacklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The user comes from the adapter, so the position indexes the sorted list that
				// the adapter shows.
				ForbideUser user = (ForbideUser) parent.getAdapter().getItem(position);
				Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
				intent.putExtra("user_id", user.getUserid());
				startActivity(intent);
			}
		});

		mLvBlacklist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ForbideUser user = (ForbideUser) parent.getAdapter().getItem(
						position);
				handleItemLongClick(user);
				// Returning true consumes the long press, so the click listener does not also open
				// the home page.
				return true;
			}
		});

		// Fetches only on the first view creation; a recreated view reuses the cached list without
		// a network call.
		if (mData == null) {
			getPtForfriends();
		} else {
			mAdapter.setBlackList(mData);
		}

		mSideBar.setTextView(mTvLetter);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first row whose letter equals the touched one; -1 means no row has
				// that letter, so the list stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mLvBlacklist.setSelection(position);
				}
			}
		});

		return view;
	}

	private void getPtForfriends() {
		HashMap<String, String> params = new HashMap<>();

		final Context context = getActivity();
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(context, "/api/getbanlist.php?", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						if (result != null) {
							// Starts from an empty list, so a response without "val" clears the
							// shown blacklist and saves an empty id string.
							mData = new ArrayList<ForbideUser>();
							JSONArray jsonArray = result.getJSONArray("val");
							if (jsonArray != null) {
								mData = JSON.parseArray(jsonArray.toJSONString(),
										ForbideUser.class);
								// Replaces the parsed entries with copies that carry a sort
								// letter, which the comparator below needs.
								mData = filledData(mData);
								if(mData.size() > 1){
									Collections.sort(mData, new Comparator<ForbideUser>() {

										@Override
										public int compare(ForbideUser o1,
												ForbideUser o2) {
											// Equal letters keep their relative order, "@" sorts
											// before any letter and "#" after any, and other
											// letters compare alphabetically; for example, letters
											// B, #, A end up as A, B, #.
											if(o1.getSortLetters().equals(o2.getSortLetters())){
												return 0;
											}else if(o1.getSortLetters().equals("@")||o2.getSortLetters().equals("#")){
												return -1;
											}else if(o1.getSortLetters().equals("#")||o2.getSortLetters().equals("@")){
												return 1;
											}else{
												 return o1.getSortLetters().compareTo(o2.getSortLetters());
											}
										}						
									});
								}
							}
							saveToPref(context, mData);
							mAdapter.setBlackList(mData);
							// Sets the adapter again after its data changes, which redraws the
							// list.
							mLvBlacklist.setAdapter(mAdapter);
						}
					}

					@Override
					public void onFailed(FailureResult result) {
						// The fragment may be detached by the time the response arrives; then
						// there is no activity to report through.
						if (getActivity() == null) return;
						((BaseActivity) getActivity()).complain(result.msg);
					}

					@Override
					public void onConnectionFaild() {
						if (getActivity() == null) return;
						((BaseActivity) getActivity())
								.complain(R.string.connection_failed);
					}
				});
	}

	/**
	 * Builds a comma-terminated id string: ids 5 and 9 give "5,9,", and an empty list gives "".
	 */
	public static void saveToPref(Context context, List<ForbideUser> users) {
		StringBuilder sb = new StringBuilder();
		for (ForbideUser user : users) {
			sb.append(user.getUserid()).append(",");
		}
		SharedpreferenceUtil.setBlackList(context, sb.toString());
	}

	/**
	 * On success, reports the deletion and calls getPtForfriends, which refreshes both the list
	 * and the stored ids.
	 */
	private void deletePlatformBlacklist(String banid) {
		HashMap<String, String> params = new HashMap<>();
		params.put("banid", banid);

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(getActivity(), "/api/delban.php?", params,
				new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						if (result != null) {
							((BaseActivity) getActivity())
									.complain(R.string.delete_blacklist_success);
							getPtForfriends();
						}
					}

					@Override
					public void onFailed(FailureResult result) {
						((BaseActivity) getActivity()).complain(result.msg);
					}

					@Override
					public void onConnectionFaild() {
						((BaseActivity) getActivity())
								.complain(R.string.connection_failed);
					}
				});
	}

	/**
	 * Only the first entry of blacklist_menu (index 0) acts; any other choice just closes the
	 * dialog.
	 */
	private void handleItemLongClick(final ForbideUser friend) {
		new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.ic_launcher)
				.setTitle(getString(R.string.app_name))
				.setItems(R.array.blacklist_menu,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									deletePlatformBlacklist(friend.getBanid());
								}
							}
						}).show();
	}
	
	/**
	 * Builds fresh ForbideUser copies with userid, banid, nickname, facepic and a sort letter;
	 * null or empty input yields an empty list.
	 */
	private List<ForbideUser> filledData(List<ForbideUser> date) {
		List<ForbideUser> mSortList = new ArrayList<ForbideUser>();

		if (date != null && !date.isEmpty()) {
			for (int i = 0; i < date.size(); i++) {
				ForbideUser sortModel = new ForbideUser();
				sortModel.setUserid(date.get(i).getUserid());
				sortModel.setBanid(date.get(i).getBanid());
				sortModel.setNickname(date.get(i).getNickname());
				sortModel.setFacepic(date.get(i).getFacepic());
				String pinyin = mCharacterParser.getSelling(date.get(i).getNickname());
				String sortString = "";
				if (!TextUtils.isEmpty(pinyin)) {
					 // Takes the first character of the spelling in upper case; for example,
					 // "zhang" gives "Z".
					 sortString = pinyin.substring(0, 1).toUpperCase();
				}				
				// An empty spelling, or a first character outside A–Z such as a digit, puts the
				// user in the "#" group.
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}
}
