/*
 * Fetches the friend list from /api/getfriendlist.php and tags each friend with an uppercase sort
 * letter, or "#", taken from getSelling on the nickname. The list is sorted with PinyinComparator
 * and shown in a ListView through SortAdapter. The SideBar jumps to the first row of a touched
 * letter, and the search box filters the loaded list by nickname or by its converted spelling. A
 * popup behind the title button starts CaptureActivity; the scanned text is posted to
 * /api/addcontact.php as a friend id, and a long press offers deletion through
 * /api/delcontact.php. Either success reloads the list, which replaces mSourceData and mAdapter;
 * filtering and the side bar read both and do nothing until the first load has set them.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactFriend;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.sortlistview.CharacterParser;
import com.quabera.time2face.sortlistview.ClearEditText;
import com.quabera.time2face.sortlistview.PinyinComparator;
import com.quabera.time2face.sortlistview.SideBar;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** ---------------我的好友
 * <p>Description:弃用的类
 */
@Deprecated
public class MyFriendActivity extends BaseActivity implements OnClickListener{

	/**
	 * Request code passed to startActivityForResult for the scanner and matched again in
	 * onActivityResult to route the scan result.
	 */
	private final static int SCANNIN_GREQUEST_CODE = 1;
	
	private TextView mypicture_popformine_tv8;
	private View vMyFriend;
	private PopupWindow popWin;

	/**
	 * Friends exactly as parsed from the server's "val" array; the list actually displayed is the
	 * sorted copy in mSourceData.
	 */
	private List<ContactFriend> listContactFriend;
	
	private ImageLoader mLoader;
	
	private ListView mLvFriends;
	private View mViewBack;
	private TextView mTvAdd;

	private ClearEditText mEtSearch;
	private TextView mTvLetter;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser mCharacterParser;

	/**
	 * Sorted friends with sort letters filled in; the full list that filterData falls back to when
	 * the search text is empty.
	 */
	private List<ContactFriend> mSourceData;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator mPinyinComparator;
	
	private SideBar mSideBar;

	/**
	 * Rebuilt on every successful or failed list load, so code holding an older adapter instance
	 * sees stale data.
	 */
	private SortAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriend_activity);
        mLoader = ((T2FApplication) getApplication()).getImageLoader();
		getMyFriendInfo();
		findV();
		initViews();
		setListeners();
		setPopWindow();
	}

	/** ---------------find视图
	 * 
	 */
	private void findV () {
		mViewBack = findViewById(R.id.view_back);
		mTvAdd = (TextView) findViewById(R.id.myfriend_activity_titlenextid);
	}

	private void setListeners () {
		mViewBack.setOnClickListener(this);
		mTvAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view and the title add button are registered with this listener in
		// setListeners.
		switch (v.getId()) {
		case R.id.view_back:
			// Back goes to HomeActivity explicitly and finishes this screen; the custom slide
			// animation is applied after startActivity and finish so it replaces the default
			// transition.
			Intent i = new Intent(getApplicationContext(), HomeActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttomiddle,
					R.anim.middletoright);
			break;
		case R.id.myfriend_activity_titlenextid:  //顶部浮动式窗口
			// The title button toggles the popup, so a second tap closes it instead of showing it
			// again.
			if (popWin.isShowing()) {
				popWin.dismiss();
			} else {
				popWin.showAsDropDown(mTvAdd);
			}
			break;

		default:
			break;
		}
	}

	/** ---------------二维码扫描的浮动式窗口
	 * 
	 */
	private void setPopWindow () {
		vMyFriend = LayoutInflater.from(this).inflate(R.layout.myfriendscan, null);
		mypicture_popformine_tv8 = (TextView) vMyFriend.findViewById(R.id.mypicture_popformine_tv8);
		popWin = new PopupWindow(vMyFriend, WindowManager.LayoutParams.WRAP_CONTENT,
		        WindowManager.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that touches outside the popup, allowed by
        // setOutsideTouchable, can dismiss it; setFocusable lets the popup take focus, so the back
        // key closes it as well.
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setOutsideTouchable(true);
        popWin.setFocusable(true);
        mypicture_popformine_tv8.setOnClickListener(new OnClickListener() {    //扫描二维码

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyFriendActivity.this, CaptureActivity.class);
                // CLEAR_TOP removes any activities above an existing CaptureActivity instance; the
                // popup is dismissed after launching so it is gone when this screen returns.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(i, SCANNIN_GREQUEST_CODE);
                popWin.dismiss();
            }
        });
	}

	/** ---------------扫描二维码后的回调
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// The Runnable reloads the friend list only after the add request has succeeded.
			addScannedFriend(this, resultCode, data, new Runnable() {
				public void run() {
					getMyFriendInfo();
				}
			});
	        break;
		default:
			break;
		}
	}

	/** ---------------扫描到的用户加为好友（约会成功页的扫一扫也用它）；加成功后 added（可为空）
	 *
	 */
	static void addScannedFriend(Activity activity, int resultCode, Intent data, Runnable added) {
            // Cancelled or failed scans are ignored silently; only RESULT_OK reads the "result"
            // extra from the returned intent.
            if(resultCode == Activity.RESULT_OK){
                Bundle bundle = data.getExtras();

                //扫描到的内容
                String strResult = bundle.getString("result");
                Log.d("geek", "scan" + bundle.getString("result"));
                // A null result means the scanner produced no text, which is reported to the user
                // as a missing user rather than sent to the server.
                if (strResult != null) {
                	addLinkedFriend(activity, strResult, added);	//发送消息，添加联系人
                }else {
                	ToastUtil.showShort(activity, "该用户不存在");
                }
                
            }
	}

	/** ---------------请求添加好友
	 * 
	 * @param friendid
	 */
	private static void addLinkedFriend (final Activity activity, String friendid, final Runnable added) {
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("friendid", friendid);  //好友ID
		// contacttype is always sent as "1" for a scanned add.
		params.put("contacttype", "1");
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post( activity, "/api/addcontact.php?", params,new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// A null success payload shows no toast and skips the callback, so the list is not
				// reloaded.
				if (result != null) {
					ToastUtil.showShort(activity.getApplicationContext(), "添加成功");
					if (added != null) {
						added.run();
					}
				}
			}
			
			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(activity, result.msg);
			}

			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(activity, "服务器异常");
			}


		});
	}

	/** ---------------获得好友列表
	 * 
	 */
	private void getMyFriendInfo() {
		// The request carries no parameters; the server decides whose friend list it returns.
		final  HashMap<String, String> hm=new HashMap<>();
		String url="/api/getfriendlist.php?";
		HttpUtil httpUtil=new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				if (result!=null) {
					JSONArray jsonArray=result.getJSONArray("val");
					if (jsonArray !=null) {
						// The array is serialized back to a string and reparsed by fastjson into
						// ContactFriend objects.
						listContactFriend=JSON.parseArray(jsonArray.toJSONString(), ContactFriend.class);
						
						mSourceData = filledData(listContactFriend); //获取好友昵称拼音
						for (int i = 0; i < listContactFriend.size(); i++) {
							Log.e("UII","+++"+listContactFriend.get(i).toString());
						}
						
						// Sorting is skipped for zero or one entry, where order cannot change.
						if (mSourceData.size() > 1) {
							// 根据a-z进行排序源数据
							Collections.sort(mSourceData, mPinyinComparator);  //排序
						}
						
						// A new adapter is set rather than updated in place, which also drops any
						// search filter the old adapter was showing.
						mAdapter = new SortAdapter(MyFriendActivity.this, mSourceData);
						mLvFriends.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else {
						ToastUtil.showShort(MyFriendActivity.this, "您还没有添加好友");
						mSourceData = new ArrayList<>();
						mAdapter = new SortAdapter(MyFriendActivity.this, mSourceData);
						mLvFriends.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(MyFriendActivity.this, result.msg);
				// On a server error the list is cleared the same way; a connection failure below
				// leaves the current list unchanged.
				mSourceData = new ArrayList<>();
				mAdapter = new SortAdapter(MyFriendActivity.this, mSourceData);
				mLvFriends.setAdapter(mAdapter);
			}
			
			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	private void handleItemLongClick (final ContactFriend friend) {
		new AlertDialog.Builder(mContext)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(getString(R.string.app_name))
				.setItems(R.array.my_friends_menu,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the first menu entry (index 0) acts, deleting the contact;
								// any other entry just closes the dialog.
								if (which == 0) {
									deleteContact(friend.getContactid());
								}
							}
						}).show();
	}

	private void deleteContact (final String contactid) {
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("contactid", contactid);  //联系人ID

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post( this, "/api/delcontact.php?", params,new HttpUtil.CallbackListener() {
			@Override
			public void onSuccess(JSONObject result) {
				if (result != null) {
					// On success the whole list is fetched again rather than removing the row
					// locally.
					complain(R.string.delete_friend_success);
					getMyFriendInfo(); // 刷新列表
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				complain(result.msg);
			}

			@Override
			public void onConnectionFaild() {
				complain(R.string.connection_failed);
			}
		});
	}

	private void initViews() {
		//实例化汉字转拼音类
		mCharacterParser = CharacterParser.getInstance();
		
		mPinyinComparator = new PinyinComparator();
		
		mSideBar = (SideBar) findViewById(R.id.sidebar);
		mTvLetter = (TextView) findViewById(R.id.tv_letter);
		mSideBar.setTextView(mTvLetter);
		
		//设置右侧触摸监听
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if (mAdapter == null) {
					return;
				}
				// The touched letter's char code is the section value, matching
				// getSectionForPosition; -1 means no friend has that letter, so the list does not
				// scroll.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					mLvFriends.setSelection(position);
				}
				
			}
		});

        mEtSearch = (ClearEditText) findViewById(R.id.myfriend_relative_edittextid);
		
		//根据输入框输入值的改变来过滤搜索
		mEtSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// mShouldBackToHome only changes the back icon here; onClick always returns to
		// HomeActivity.
		if (mShouldBackToHome) {
			mViewBack.setBackgroundResource(R.drawable.ic_backspace_home);
		} else {
			mViewBack.setBackgroundResource(R.drawable.ic_backspace);
		}

		mLvFriends = (ListView) findViewById(R.id.myfriend_relative_listviewid);
		mLvFriends.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyFriendActivity.this, PersonalHomePageActivity.class);
				// The item comes from the adapter rather than mSourceData, so the correct friend
				// is opened while a search filter is active.
				intent.putExtra("user_id", ((ContactFriend) parent.getAdapter().getItem(position)).getUserid());
				startActivity(intent);
			}
		});

		mLvFriends.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemLongClick((ContactFriend) parent.getAdapter().getItem(position));
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				return true;
			}
		});
	}

	private List<ContactFriend> filledData(List<ContactFriend> mainList){
		List<ContactFriend> mSortList = new ArrayList<>();
		for(int i=0; i<mainList.size(); i++){
			// Each friend is copied into a new object, leaving listContactFriend unchanged while
			// the copy gets its sort letter.
			ContactFriend sortModel = new ContactFriend();
			
			sortModel.setContactid(mainList.get(i).getContactid());
			sortModel.setUserid(mainList.get(i).getUserid());
			sortModel.setFacepic(mainList.get(i).getFacepic());
			sortModel.setNickname(mainList.get(i).getNickname());
			sortModel.setDatenum(mainList.get(i).getDatenum());
			//汉字转换成拼音
			String sortString = mCharacterParser.getSelling(mainList.get(i).getNickname()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			
			mSortList.add(sortModel);
		}
		return mSortList;
		
	}

	private void filterData(String filter) {
		if (mSourceData == null || mAdapter == null) {
			return;
		}
		List<ContactFriend> filterDateList = new ArrayList<ContactFriend>();
		
		// Empty text restores mSourceData, which is already sorted, so no sort is needed on that
		// branch.
		if(TextUtils.isEmpty(filter)){
			filterDateList = mSourceData;
		}else{
			for(ContactFriend friend: mSourceData){
				String name = friend.getNickname().toLowerCase();
				// Both the lowercased nickname and getSelling of it are matched against the
				// lowercased filter; for example, "ab" keeps any friend whose name or converted
				// spelling contains "ab".
				if(name.contains(filter.toLowerCase()) || mCharacterParser.getSelling(name).contains(filter.toLowerCase())){
					filterDateList.add(friend);
				}
			}

			Collections.sort(filterDateList, mPinyinComparator);
		}

		// The adapter gets the new list by reference; mSourceData itself is never modified by
		// filtering.
		mAdapter.updateListView(filterDateList);
	}

	
	/**
	 * 
	 * <p>Title:SortAdapter
	 */
	public class SortAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Held by reference, not copied; updateListView swaps in the filtered list.
		 */
		private List<ContactFriend> mFriends = null;
		/**
		 * Holds the row being bound during getView only; it is overwritten on every call.
		 */
		private ContactFriend mContent;

		public SortAdapter(Context mContext, List<ContactFriend> list) {
			this.mFriends = list;
		}

		public void updateListView(List<ContactFriend> list){
			this.mFriends = list ;
			notifyDataSetChanged();
		}
		
		public int getCount() {
			return this.mFriends.size();
		}

		public Object getItem(int position) {
			return mFriends.get(position);
		}

		public long getItemId(int position) {
			// Row position doubles as the id; no stable ids are used.
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;

			// Standard holder reuse: a recycled row already carries its ViewHolder as a tag, so
			// the lookups happen once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.listitem_friend, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvLetter = (TextView) convertView.findViewById(R.id.myfriend_item_dialog);
				holder.viv = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			mContent =  mFriends.get(position);

			int section = getSectionForPosition(position);
			
			// The letter header is shown only on the first row of its section; with sort letters
			// A, A, B, row 2 finds 'B' first at 2 and shows it, while row 1 finds 'A' at 0 and
			// hides it.
			if(position == getPositionForSection(section)){
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(mContent.getSortLetters());
			}else{
				holder.tvLetter.setVisibility(View.GONE);
			}

            // Images load through the application-wide Volley ImageLoader; setImageUrl on a reused
            // row replaces the previous friend's request.
            holder.viv.setImageUrl(mFriends.get(position).getFacepic(), mLoader);
            holder.viv.setBackgroundDrawable(null);
			holder.tvTitle.setText(mFriends.get(position).getNickname());

			return convertView;
		}

		public int getSectionForPosition(int position) {
			// Returns the char code of the first sort letter ('A' gives 65), so sections are
			// characters rather than indexes into getSections.
			return mFriends.get(position).getSortLetters().charAt(0);
		}
		
		/**
		 * Linear scan returning the first row whose uppercased sort letter equals the section
		 * char, or -1 when none does; this relies on the list being sorted so that each letter's
		 * rows are contiguous.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = mFriends.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public Object[] getSections() {
			// No section array is supplied; sections are resolved only through the char-based
			// lookups above.
			return null;
		}
	}
	
	class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		NetworkImageView viv;
	}
}
