/*
 * Shows three contact lists in one ExpandableListView, switched by tabs: the people the user
 * follows ("concerns"), their fans, and their friends. Each list is fetched the first time its tab
 * is opened and then cached in its own field. The adapter is pointed at the cached list whenever
 * the tab changes. Contacts are given a pinyin-based sort letter and sorted, so the side bar can
 * jump to the first group under a letter. Expanding a contact loads that contact's dates once.
 * Tabs are disabled while a list request runs, so CURRENT_PAGE still names the requesting tab when
 * the reply arrives.
 */
package com.quabera.time2face.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.adapters.MyConcernAdapter;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.ContactFriend;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.sortlistview.CharacterParser;
import com.quabera.time2face.sortlistview.PinyinComparator;
import com.quabera.time2face.sortlistview.SideBar;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyContacterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The page values are also sent to the server as "contacttype" by queryConcerns. The friends
	 * value is only used locally, because friends come from a separate endpoint.
	 */
	private static final String PAGE_CONCERNS = "2";
	private static final String PAGE_FANS = "3";
	private static final String PAGE_FRIENDS = "4";
	/**
	 * Static, so the current tab is shared by every instance of this activity and is reset to
	 * concerns in onCreate.
	 */
	private static String CURRENT_PAGE;

	private TextView mTvConcerns;
	private TextView mTvFans;
	private TextView mTvFriends;
	private ExpandableListView mElvMyConcern;

	private MyConcernAdapter mAdapter;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser mCharacterParser;
	/**
	 * Holds the list most recently shown or fetched. The per-tab fields below are the caches; a
	 * null cache means that tab has not been loaded yet.
	 */
	private List<ContactFriend> mSourceData;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator mPinyinComparator;
	private TextView mTvSideBarIndicator;
	private SideBar mSideBar;
	private List<ContactFriend> mMyConcerns;
	private List<ContactFriend> mMyFans;
	private List<ContactFriend> mMyFriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_concern);
		CURRENT_PAGE = PAGE_CONCERNS;
		mCharacterParser = CharacterParser.getInstance();
		mPinyinComparator = new PinyinComparator();
		initViews();
		queryConcerns(CURRENT_PAGE);
	}

	private void initViews() {
		initTitle(mShouldBackToHome, getString(R.string.home_page_contacter));
		mTvConcerns = (TextView) findViewById(R.id.tv_my_concerns);
		mTvFans = (TextView) findViewById(R.id.tv_my_fans);
		mTvFriends = (TextView) findViewById(R.id.tv_my_friends);
		mElvMyConcern = (ExpandableListView) findViewById(R.id.elv_my_concern);
		mTvConcerns.setOnClickListener(this);
		mTvFans.setOnClickListener(this);
		mTvFriends.setOnClickListener(this);

		mSideBar = (SideBar) findViewById(R.id.mylookafter_relativelayout_sidrbarid);
		mTvSideBarIndicator = (TextView) findViewById(R.id.mylookafter_relativelayout_dialogid);

		mSideBar.setTextView(mTvSideBarIndicator);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// getPositionForSection returns -1 when no contact has that letter, and in that
				// case the selection is left as it is.
				if (position != -1) {
					mElvMyConcern.setSelectedGroup(position);
				}
			}
		});
		mElvMyConcern.setClickable(false);
		mElvMyConcern.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				ContactFriend friend = ((MyConcernAdapter) parent.getExpandableListAdapter()).getGroup(groupPosition);
				// On the friends tab, a group tap opens the contact's home page and returns true.
				// This consumes the click, so the group does not expand.
				if (CURRENT_PAGE.equals(PAGE_FRIENDS)) {
					Intent intent = new Intent(mContext, PersonalHomePageActivity.class);
					intent.putExtra("user_id", friend.getUserid());
					startActivity(intent);
					setAimation(1);
					return true;
				}
				// A "0" date count skips the request, because there are no dates to show.
				// Returning false lets the list expand the group either way.
				if (!"0".equals(friend.getDatenum())) {
					queryDates(friend);
				}
				return false;
			}

		});
		mElvMyConcern.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = parent.getAdapter().getItem(position);
				// Only group rows hold a ContactFriend. Long presses on other rows, such as date
				// children, are consumed and ignored.
				if (o instanceof ContactFriend) {
					handleItemLongClick((ContactFriend) o);
				}
				return true;
			}

		});
		mAdapter = new MyConcernAdapter(this);
		mAdapter.setOnIconClickListener(new MyConcernAdapter.OnIconClickListener() {

			@Override
			public void onIconClick(ContactFriend friend) {
				Intent intent = new Intent(MyContacterActivity.this, PersonalHomePageActivity.class);
				intent.putExtra("user_id", friend.getUserid());
				startActivity(intent);
				setAimation(1);
			}
		});
		mAdapter.setOnDateClickListener(new MyConcernAdapter.OnDateClickListener() {

			@Override
			public void onDateClick(AppointEntity date) {
				Log.d(TAG, "date clicked" + date.getDateid());
				Intent intent = new Intent(mContext, AppointmentSixActivity.class);
				intent.putExtra("data", date);
				startActivity(intent);
				setAimation(1);
			}

		});
		mElvMyConcern.setAdapter(mAdapter);

		setCurrentPage(PAGE_CONCERNS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_back:
			Intent i = new Intent(getApplicationContext(),
					HomeActivity.class);
			startActivity(i);
			finish();
			setAimation(2);
			break;
		case R.id.tv_my_concerns:
			setCurrentPage(PAGE_CONCERNS);
			// The cache may still be null before the first fetch, so the adapter is set before the
			// request, and the request fills the cache and the adapter when it returns.
			mAdapter.setDataList(mMyConcerns);
			mSourceData = mMyConcerns;

			// Fetches only when the tab has never loaded, so a previously loaded tab switches
			// instantly without hitting the server.
			if (mMyConcerns == null)
				queryConcerns(CURRENT_PAGE);

			break;
		case R.id.tv_my_friends:
			setCurrentPage(PAGE_FRIENDS);
			mAdapter.setDataList(mMyFriends);
			mSourceData = mMyFriends;

			if (mMyFriends == null)
				queryFriends();

			break;
		case R.id.tv_my_fans:
			setCurrentPage(PAGE_FANS);
			mAdapter.setDataList(mMyFans);
			mSourceData = mMyFans;

			if (mMyFans == null)
				queryConcerns(CURRENT_PAGE);

			break;
		default:
			break;
		}
	}

	/**
	 * Resets all three tabs to their normal look, then highlights only the selected one. Concerns
	 * uses the left background, friends the center one, and fans the right one.
	 */
	private void setCurrentPage(String page) {
		CURRENT_PAGE = page;
		mTvConcerns.setBackgroundResource(R.drawable.bg_category_btn_left_nor);
		mTvConcerns.setTextColor(getResources().getColor(R.color.category_btn_nor));
		mTvFans.setBackgroundResource(R.drawable.bg_category_btn_right_nor);
		mTvFans.setTextColor(getResources().getColor(R.color.category_btn_nor));
		mTvFriends.setBackgroundResource(R.drawable.bg_category_btn_center_nor);
		mTvFriends.setTextColor(getResources().getColor(R.color.category_btn_nor));
		if (PAGE_CONCERNS.equals(page)) {
			mTvConcerns.setBackgroundResource(R.drawable.bg_category_btn_left_highlight);
			mTvConcerns.setTextColor(getResources().getColor(R.color.white));
		} else if (PAGE_FANS.equals(page)) {
			mTvFans.setBackgroundResource(R.drawable.bg_category_btn_right_highlight);
			mTvFans.setTextColor(getResources().getColor(R.color.white));
		} else if (PAGE_FRIENDS.equals(page)) {
			mTvFriends.setBackgroundResource(R.drawable.bg_category_btn_center_highlight);
			mTvFriends.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Called before each list request and again in every callback, so the user cannot switch tabs
	 * while a reply is pending.
	 */
	private void setPageEnabled(boolean isEnable) {
		mTvConcerns.setEnabled(isEnable);
		mTvFans.setEnabled(isEnable);
		mTvFriends.setEnabled(isEnable);
	}

	private void handleItemLongClick(final ContactFriend friend) {
		// Fans cannot be removed from this screen, so a long press on the fans tab shows no menu.
		if (!CURRENT_PAGE.equals(PAGE_FANS)) {
			new AlertDialog.Builder(mContext).setIcon(R.drawable.ic_launcher).setTitle(getString(R.string.app_name))
					.setItems(R.array.concern_menu, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								deleteFriend(friend.getContactid());
							}
						}
					}).show();
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param mainList 原始联系人列表
	 * @return 带排序字母的联系人列表
	 */
	private List<ContactFriend> filledData(List<ContactFriend> mainList) {
		// Builds new objects with only five fields copied, so the copies start with no loaded
		// dates and queryDates fetches them on first expand.
		List<ContactFriend> mSortList = new ArrayList<ContactFriend>();

		for (int i = 0; i < mainList.size(); i++) {
			ContactFriend sortModel = new ContactFriend();
			sortModel.setContactid(mainList.get(i).getContactid());
			sortModel.setUserid(mainList.get(i).getUserid());
			sortModel.setFacepic(mainList.get(i).getFacepic());
			sortModel.setNickname(mainList.get(i).getNickname());
			sortModel.setDatenum(mainList.get(i).getDatenum());
			// 汉字转换成拼音
			String sortString = mCharacterParser.getSelling(mainList.get(i).getNickname()).substring(0, 1)
					.toUpperCase();
			// Letters A–Z become the sort letter, and any other first character falls into the "#"
			// group. For example, a pinyin starting with "z" gives "Z", while one starting with
			// "9" gives "#".
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void queryDates(final ContactFriend friend) {
		// Dates are fetched once per contact object. After a success the list is stored on the
		// friend, so a later expand reuses it until the contact list is reloaded.
		if (friend.getAppointLists() == null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userid", friend.getUserid());

			String url = "/api/getdatelist.php?";
			HttpUtil httpUtil = new HttpUtil();
			setPageEnabled(false);
			httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

				@Override
				public void onConnectionFaild() {
					MyContacterActivity.this.setPageEnabled(true);
					MyContacterActivity.this.complain(R.string.connection_failed);
				}

				@Override
				public void onSuccess(JSONObject result) {
					if (result != null) {
						List<AppointEntity> dateList = new ArrayList<AppointEntity>();
						JSONArray jsonArray = result.getJSONArray("val");
						if (jsonArray != null) {
							dateList = JSON
									.parseArray(jsonArray.toJSONString(), AppointEntity.class);
						}
						friend.setAppointLists(dateList);
						// Refreshes the adapter so the newly attached dates appear as that group's
						// children.
						mAdapter.notifyDataSetChanged();
					}
					MyContacterActivity.this.setPageEnabled(true);
				}

				@Override
				public void onFailed(FailureResult result) {
					MyContacterActivity.this.setPageEnabled(true);
					MyContacterActivity.this.complain(result.msg);
				}

			});
		}
	}

	private void queryConcerns(final String type) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Uses CURRENT_PAGE for the request and `type` to pick the cache. Both hold the same value
		// because callers pass CURRENT_PAGE and tab switching is disabled until the reply.
		hm.put("contacttype", CURRENT_PAGE);
		String url = "api/getcontactlist.php";
		HttpUtil httpUtil = new HttpUtil();
		setPageEnabled(false);
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					JSONArray jsonArray = result.getJSONArray("val");
					if (jsonArray != null) {
						List<ContactFriend> rawData = JSON.parseArray(jsonArray.toJSONString(), ContactFriend.class);
						mSourceData = filledData(rawData);
						// Lists of zero or one entry need no sort.
						if (mSourceData.size() > 1)
							Collections.sort(mSourceData, mPinyinComparator);
						if (PAGE_CONCERNS.equals(type)) {
							mMyConcerns = mSourceData;
							mAdapter.setDataList(mMyConcerns);
						} else if (PAGE_FANS.equals(type)) {
							mMyFans = mSourceData;
							mAdapter.setDataList(mMyFans);
						}
					} else {
						// An absent "val" is cached as an empty list, so the tab counts as loaded
						// and is not fetched again on the next switch. A null result leaves the
						// cache null, so the next visit retries.
						mSourceData = new ArrayList<ContactFriend>();
						if (PAGE_CONCERNS.equals(type)) {
							mMyConcerns = mSourceData;
							mAdapter.setDataList(mMyConcerns);
						} else if (PAGE_FANS.equals(type)) {
							mMyFans = mSourceData;
							mAdapter.setDataList(mMyFans);
						}
					}
				}
				MyContacterActivity.this.setPageEnabled(true);
			}

			@Override
			public void onFailed(FailureResult result) {
				MyContacterActivity.this.setPageEnabled(true);
				MyContacterActivity.this.complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				MyContacterActivity.this.setPageEnabled(true);
				MyContacterActivity.this.complain(R.string.connection_failed);
			}

		});
	}

	/**
	 * Sends no parameters. The friends list has its own endpoint and does not use the contacttype
	 * value.
	 */
	private void queryFriends() {
		HashMap<String, String> hm = new HashMap<String, String>();
		String url = "/api/getfriendlist.php?";
		HttpUtil httpUtil = new HttpUtil();
		setPageEnabled(false);
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					JSONArray jsonArray = result.getJSONArray("val");
					if (jsonArray != null) {
						List<ContactFriend> rawData = JSON.parseArray(jsonArray.toJSONString(), ContactFriend.class);
						mSourceData = filledData(rawData);
						if (mSourceData.size() > 1)
							Collections.sort(mSourceData, mPinyinComparator);
						mMyFriends = mSourceData;
						mAdapter.setDataList(mMyFriends);

					} else {
						mSourceData = new ArrayList<ContactFriend>();
						mMyFriends = mSourceData;
						mAdapter.setDataList(mMyFriends);
					}
				}
				MyContacterActivity.this.setPageEnabled(true);
			}

			@Override
			public void onFailed(FailureResult result) {
				MyContacterActivity.this.setPageEnabled(true);
				MyContacterActivity.this.complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				MyContacterActivity.this.setPageEnabled(true);
				MyContacterActivity.this.complain(R.string.connection_failed);
			}

		});
	}

	private void deleteFriend(String contactid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contactid", contactid);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, "/api/delcontact.php?", params, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					// Reloads the tab that was active at delete time, which replaces its cache and
					// drops any dates already loaded for its contacts. complain is also used here
					// to show the success message.
					if (CURRENT_PAGE.equals(PAGE_FRIENDS))
						queryFriends();
					else
						queryConcerns(CURRENT_PAGE);
					MyContacterActivity.this.complain(R.string.delete_success);
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				MyContacterActivity.this.complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				MyContacterActivity.this.complain(R.string.connection_failed);
			}
		});
	}
}
