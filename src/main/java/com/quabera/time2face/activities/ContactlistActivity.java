/*
 * Shows the device's contacts in a list grouped and sorted by the pinyin initial of each name, so
 * the user can pick one to add. initViews wires the side bar and the list, then calls
 * getContacterInfo. That method loads contacts from CommenUtils, tags copies of them with a letter
 * in filledData, sorts them and installs the adapter and search watcher. Typing filters by name or
 * pinyin, touching a side-bar letter scrolls to its group, and tapping a row posts that contact's
 * phone and name to api/addmobileban.php. The list view must be found before getContacterInfo
 * runs, because it sets the adapter on it.
 */
package com.quabera.time2face.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.ContactInfo;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.sortlistview.CharacterParser;
import com.quabera.time2face.sortlistview.ClearEditText;
import com.quabera.time2face.sortlistview.MyContacterSortAdapter;
import com.quabera.time2face.sortlistview.PinyinContacterComparator;
import com.quabera.time2face.sortlistview.SideBar;
import com.quabera.time2face.utils.CommenUtils;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 联系人集合
 */
public class ContactlistActivity extends BaseActivity {
	private View contacterlist_relativelayout_backid;
	private ClearEditText contacterlist_relativelayout_edittextid;
	/**
	 * list is the raw result from CommenUtils; sourceDateList holds the tagged copies that every
	 * filter starts from.
	 */
	private List<ContactInfo> list, sourceDateList;
	private ListView contacterlist_relativelayout_listviewid;
	private SideBar contacterlist_relativelayout_sidebarid;
	private TextView contacterlist_relativelayout_dialogid;
	private MyContacterSortAdapter adapter;
	private CharacterParser characterParser;
	private PinyinContacterComparator pinyinComparator;
	private String strPhone, strName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacterlist);
		// Both helpers are created before findV and initViews, because filledData and filterData
		// use them as soon as contacts load.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinContacterComparator();

		findV();
		initViews();
	}

	private void findV() {
		contacterlist_relativelayout_backid = findViewById(R.id.contacterlist_relativelayout_backid);
		contacterlist_relativelayout_backid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Plays a slide-out animation in place of the default transition.
				overridePendingTransition(R.anim.lefttomiddle,
						R.anim.middletoright);
			}
		});
	}

	private void getContacterInfo() {
		
		
		list = CommenUtils.getContactInfos(ContactlistActivity.this);
		// A null result gets an empty list instead, so the adapter, the side bar and filterData
		// always have a non-null sourceDateList to work on.
		if (list != null) {
			sourceDateList = filledData(list);
			// Sorting is skipped when there are no contacts or just one.
			if (sourceDateList.size() > 1) {
				Collections.sort(sourceDateList, pinyinComparator);
			}
			adapter = new MyContacterSortAdapter(ContactlistActivity.this,
					sourceDateList);
			contacterlist_relativelayout_listviewid.setAdapter(adapter);
			contacterlist_relativelayout_edittextid = (ClearEditText) findViewById(R.id.contacterlist_relativelayout_edittextid);
			contacterlist_relativelayout_edittextid
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// Every change to the search text rebuilds the visible list from
							// sourceDateList.
							filterData(s.toString());

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
		} else {
			// This branch sets up the same adapter and watcher as the one above, but over an empty
			// list.
			ToastUtil.showShort(ContactlistActivity.this, "您还没有添加联系人");
			
			sourceDateList = new ArrayList<ContactInfo>();
			adapter = new MyContacterSortAdapter(ContactlistActivity.this,
					sourceDateList);
			contacterlist_relativelayout_listviewid.setAdapter(adapter);
			contacterlist_relativelayout_edittextid = (ClearEditText) findViewById(R.id.contacterlist_relativelayout_edittextid);
			contacterlist_relativelayout_edittextid
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							filterData(s.toString());

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
		}
	}

	
	/**
	 * @Description:findViewById
	 */
	private void initViews() {
		contacterlist_relativelayout_sidebarid = (SideBar) findViewById(R.id.contacterlist_relativelayout_sidebarid);
		contacterlist_relativelayout_dialogid = (TextView) findViewById(R.id.contacterlist_relativelayout_dialogid);
		contacterlist_relativelayout_sidebarid
				.setTextView(contacterlist_relativelayout_dialogid);
		contacterlist_relativelayout_sidebarid
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {

						// Only the first character of the touched letter is used. A result of -1
						// means the adapter found no row for that letter, so the list stays where
						// it is.
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							contacterlist_relativelayout_listviewid
									.setSelection(position);
						}

					}
				});
		contacterlist_relativelayout_listviewid = (ListView) findViewById(R.id.contacterlist_relativelayout_listviewid);
		contacterlist_relativelayout_listviewid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position refers to the adapter's current, possibly filtered, list,
						// so the contact is read from the adapter and not from sourceDateList.
						strName = ((ContactInfo) adapter.getItem(position))
								.getName();
						strPhone = ((ContactInfo) adapter.getItem(position))
								.getPhone();

						addPhoneFriend(strPhone, strName);
							
					}
				});
		getContacterInfo();
	}

	
	/**
	 * @Description:复制联系人并按姓名拼音首字母设置分组字母
	 */
	private List<ContactInfo> filledData(List<ContactInfo> mainList) {
		List<ContactInfo> mSortList = new ArrayList<ContactInfo>();

		for (int i = 0; i < mainList.size(); i++) {
			ContactInfo sortModel = new ContactInfo();
			String name = mainList.get(i).getName();
			String phone = mainList.get(i).getPhone();
			sortModel.setName(name);
			Log.e("UII", name+"^%&^%&%^*&^*)&&&&&&&^)*(");
			sortModel.setPhone(phone);

			// Takes the first letter of the pinyin in upper case. For example, if getSelling
			// returns "zhangsan", sortString is "Z"; empty pinyin leaves it "".
			String pinyin = characterParser.getSelling(name);
			String sortString = "";
			if (!TextUtils.isEmpty(pinyin)) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			// Anything other than a single letter A to Z, such as a digit or an empty string, is
			// grouped under "#".
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<ContactInfo> filterDateList = new ArrayList<ContactInfo>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty search reuses sourceDateList itself, so the sort below works on the full
			// list in place.
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (ContactInfo sortModel : sourceDateList) {
				String name = sortModel.getName();
				// A contact matches if the typed text appears anywhere in its name or begins its
				// pinyin; both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// The matches are sorted again with the same comparator before the adapter shows them.
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	

	/**
	 * @Description:添加联系人
	 */
	private void addPhoneFriend(String phone, String name) {
		HashMap<String, String> params = new HashMap<>();
		// The contact's phone number is sent under the "username" key.
		params.put("username", phone);
		params.put("name", name);
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(ContactlistActivity.this, "api/addmobileban.php?", params, new HttpUtil.CallbackListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				// A successful reply with a null body shows nothing.
				if(result!=null){
					complain("添加成功");	
				}
			}
			
			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(ContactlistActivity.this, result.msg);
			}
			
			@Override
			public void onConnectionFaild() {
				// Connection failures report the connection_failed string through complain, while
				// server failures toast the message in result.msg.
				complain(R.string.connection_failed);
			}
		});
	}

}
