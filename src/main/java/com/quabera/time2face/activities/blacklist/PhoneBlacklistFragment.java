/*
 * Shows the phone blacklist. getPhForfriends fetches the entries from the server, and filledData
 * copies each one and tags it with an uppercase initial derived through CharacterParser, or "#".
 * The list is then sorted by that tag and handed to PhoneBlacklistAdapter. A side bar scrolls to
 * the first entry under a touched letter. A long press offers a menu whose first item deletes the
 * entry on the server and reloads. mData keeps the last loaded list so a recreated view can show
 * it without a new request, and MyBlacklistActivity calls getPhForfriends after it adds entries.
 */
package com.quabera.time2face.activities.blacklist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.quabera.time2face.adapters.PhoneBlacklistAdapter;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.entity.ForbideUser;
import com.quabera.time2face.sortlistview.CharacterParser;
import com.quabera.time2face.sortlistview.SideBar;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PhoneBlacklistFragment extends Fragment {

    private ListView mLvBlacklist;

    private PhoneBlacklistAdapter mAdapter;

    private CharacterParser mCharacterParser;

    /**
     * Last sorted list from the server; null until the first successful response, then reused by
     * onCreateView.
     */
    private List<ForbideUser> mData;

    // side bar
    private SideBar mSideBar;

    private TextView mTvLetter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parser is obtained once per fragment and used by filledData for every entry.
        mCharacterParser = CharacterParser.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_phone_blacklist, container, false);
        mLvBlacklist = (ListView) view.findViewById(R.id.lv_blacklist);

        mSideBar = (SideBar) view.findViewById(R.id.sidebar);
        mTvLetter = (TextView) view.findViewById(R.id.tv_letter);

        // A fresh adapter is built each time the view is recreated, for example after the activity
        // swaps tabs back to this fragment.
        mAdapter = new PhoneBlacklistAdapter(getActivity());
        mLvBlacklist.setAdapter(mAdapter);
        mLvBlacklist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ForbideUser user = (ForbideUser) parent.getAdapter().getItem(position);
                handleItemLongClick(user);
                // Returning true consumes the long press so no ordinary item click follows it.
                return true;
            }
        });

        // 1. 电话黑名单数据
        if (mData == null) {
            // Only the first view creation hits the server; later recreations refill the new
            // adapter from mData.
            getPhForfriends();
        } else {
            mAdapter.setBlackList(mData);
        }

        // 2. 右侧索引
        mSideBar.setTextView(mTvLetter);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no entry has that letter, and the list then keeps its current position.
                if (position != -1) {
                    mLvBlacklist.setSelection(position);
                }

            }
        });

        return view;
    }

    /**
     * 电话黑名单列表API
     */
    public void getPhForfriends() {

        HashMap<String, String> params = new HashMap<String, String>();

        HttpUtil hu = new HttpUtil();

        hu.post(getActivity(), "/api/getmobilebanlist.php?", params, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                // A null result leaves the previous data and adapter untouched.
                if (result == null) {
                    return;
                }

                // If the response has no "val" array, this empty list is what the adapter
                // receives, clearing any earlier entries.
                mData = new ArrayList<>();
                JSONArray jsonArray = result.getJSONArray("val");
                if (jsonArray != null) {
                    mData = JSON.parseArray(jsonArray.toJSONString(), ForbideUser.class);
                    mData = filledData(mData);
                    // 3.根据a-z进行排序
                    if (mData.size() > 1) {
                        Collections.sort(mData, new Comparator<ForbideUser>() {

                            @Override
                            public int compare(ForbideUser o1, ForbideUser o2) {
                                // Entries tagged "@" sort before all others and "#" after all
                                // others; for example "#" vs "A" returns 1, so "A" comes first,
                                // while "K" vs "#" returns -1. Two letters compare alphabetically,
                                // so "B" precedes "M".
                                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                                    return 0;
                                } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                                    return -1;
                                } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                                    return 1;
                                } else {
                                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                                }
                            }
                        });
                    }
                }

                // 4.适配器填充数据
                mAdapter.setBlackList(mData);
                // The adapter is attached again after its data changes.
                mLvBlacklist.setAdapter(mAdapter);
            }

            @Override
            public void onFailed(FailureResult result) {
                // getActivity is null once the fragment is detached, and in that case the error is
                // dropped.
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).complain(result.msg);
            }

            @Override
            public void onConnectionFaild() {
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).complain(R.string.connection_failed);
            }
        });
    }

    /**
     * Posts the ban id to delete one entry; on success it reloads the full list from the server
     * rather than removing the row locally.
     */
    private void deletePhoneBlacklist(String banid) {

        HashMap<String, String> fbParams = new HashMap<String, String>();
        fbParams.put("banid", banid);

        HttpUtil hu = new HttpUtil();
        hu.post(getActivity(), "/api/delban.php?", fbParams, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                // A null success result shows no message and triggers no reload.
                if (result != null) {
                    ((BaseActivity) getActivity()).complain(R.string.delete_blacklist_success);
                    getPhForfriends();
                }
            }

            @Override
            public void onFailed(FailureResult result) {
                ((BaseActivity) getActivity()).complain(result.msg);
            }

            @Override
            public void onConnectionFaild() {
                ((BaseActivity) getActivity()).complain(R.string.connection_failed);
            }
        });
    }

    /**
     * deteFriend
     */
    private void handleItemLongClick(final ForbideUser friend) {
        new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher).setTitle(getString(R.string.app_name))
                .setItems(R.array.blacklist_menu, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first entry of blacklist_menu deletes; any other choice just
                        // closes the menu.
                        if (which == 0) {
                            deletePhoneBlacklist(friend.getBanid());
                        }
                    }
                }).show();
    }

    /**
     * 为ListView填充数据
     */
    private List<ForbideUser> filledData(List<ForbideUser> originList) {

        // Builds new objects copying five fields, so the parsed list is replaced rather than
        // modified.
        List<ForbideUser> fillList = new ArrayList<ForbideUser>();

        for (int i = 0; i < originList.size(); i++) {

            ForbideUser sortModel = new ForbideUser();
            sortModel.setUserid(originList.get(i).getUserid());
            sortModel.setBanid(originList.get(i).getBanid());
            sortModel.setName(originList.get(i).getName());
            sortModel.setUsername(originList.get(i).getUsername());
            sortModel.setFacepic(originList.get(i).getFacepic());

            // 汉字转换成拼音
            String pinyin = mCharacterParser.getSelling(originList.get(i).getName());
            // The empty check guards substring(0, 1), which would throw on an empty string. For
            // example, a spelling of "zhang" gives "Z", while one starting with "3" gives "3",
            // which then fails the letter test and becomes "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            // Entries keep the server's order here; sorting happens afterwards in getPhForfriends.
            fillList.add(sortModel);
        }

        return fillList;

    }

}
