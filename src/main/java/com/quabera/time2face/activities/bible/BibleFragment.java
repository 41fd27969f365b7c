/*
 * Base for list fragments that fetch the articles of one category and open each one in
 * BibleContentActivity. A subclass sets mType and mTitle, which onCreateView uses for the activity
 * title and for a POST to /api/getarticlelist.php. Read state is kept as a set of article ids
 * under the key read in the is_read preferences. Tapping an item adds its id to that set. A
 * freshly parsed list and every onResume mark items as read by matching them against the set.
 */
package com.quabera.time2face.activities.bible;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.adapters.BibleAdapter;
import com.quabera.time2face.entity.BibleEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BibleFragment extends Fragment {

    private static final String TAG = "BibleFragment";
    /**
     * Sent as the type parameter, so it must be set before the first onCreateView.
     */
    protected String mType;
    protected String mTitle;
    /**
     * Null until the first successful reply; while it is null, each new view sends another
     * request.
     */
    private List<BibleEntity> mBibles;
    private BibleAdapter mAdapter;
    private View mRootView;
    private ListView mLvBibles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).initTitle(true, mTitle);
        // The root view is inflated once and reused when the fragment's view is rebuilt, which
        // keeps the list and its adapter attached.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_bible, container, false);
        }
        // 缓存的rootView若已经被加在某个container中, 需要先remove掉
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        mLvBibles = (ListView) mRootView.findViewById(R.id.lv_bibles);
        mLvBibles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BibleEntity be = (BibleEntity) parent.getAdapter().getItem(position);

                Intent intent = new Intent(getActivity(), BibleContentActivity.class);
                intent.putExtra("articleid", be.getArticleid());
                intent.putExtra("title", be.getTitle());
                intent.putExtra("brief", be.getBrief());
                intent.putExtra("picture", be.getPicture());
                // The item is marked read in memory and redrawn at once. Its id is then stored, so
                // it stays read after the list is reloaded.
                intent.putExtra("type", "1");
                startActivity(intent);
                be.setRead(true);
                mAdapter.notifyDataSetChanged();
                setIsRead(be);
                // 设置转场动画
                ((BaseActivity) getActivity()).setAimation(1);
            }
        });

        if (mBibles == null)
            queryBibleList(mType);

        return mRootView;
    }

    @Override
    public void onResume() {
        // Reapplies read flags so that items opened in BibleContentActivity show as read on
        // return. It does nothing while mBibles is null.
        checkIsRead(mBibles);
        super.onResume();
    }

    protected void queryBibleList(String type) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(getActivity(), "/api/getarticlelist.php", paramsMap, new HttpUtil.CallbackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Replies that arrive after the fragment has detached are dropped, since the
                // adapter and the complaint both need the activity.
                if (getActivity() == null) return;
                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("val");
                    if (jsonArray != null) {
                        // Example: a val array of two objects becomes two BibleEntity items
                        // through fastjson field mapping. Flags are applied before the adapter is
                        // built, so the first draw already shows read items.
                        List<BibleEntity> beList = JSON.parseArray(jsonArray.toJSONString(), BibleEntity.class);
                        mBibles = beList;
                        checkIsRead(mBibles);

                        mAdapter = new BibleAdapter(getActivity(), mBibles);
                        mLvBibles.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onFailed(FailureResult failureResult) {
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).complain(failureResult.msg);
            }

            @Override
            public void onConnectionFaild() {
                if (getActivity() == null) return;
                ((BaseActivity) getActivity()).complain(R.string.connection_failed);
            }
        });
    }

    private void checkIsRead(List<BibleEntity> bes) {
        // getStringSet needs API 11, so on older versions the flags stay as parsed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                SharedPreferences sp = getActivity().getSharedPreferences("is_read", Context.MODE_PRIVATE);
                if (sp != null) {
                    Set<String> list = sp.getStringSet("read", null);
                    // When there are no stored ids or no items, existing flags are left as they
                    // are rather than cleared.
                    if (list != null && !list.isEmpty() && bes != null && !bes.isEmpty()) {
                        for (BibleEntity be : bes) {
                            // Each item is reset first, so only ids still in the set end up read.
                            // Example: stored {a, c} over items a, b, c marks a and c as read.
                            be.setRead(false);
                            for (String id : list) {
                                if (be.getArticleid().equals(id)) {
                                    be.setRead(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                // getActivity()或文章id可能为空
                Log.e(TAG, "NullPointerException", e);
            }
        }
    }

    private void setIsRead(BibleEntity be) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SharedPreferences sp = getActivity().getSharedPreferences("is_read", Context.MODE_PRIVATE);
            Set<String> list = sp.getStringSet("read", null);
            if (list == null) {
                list = new HashSet<>();
            } else {
                // getStringSet返回的集合不能直接修改, 需复制一份
                list = new HashSet<>(list);
            }
            // Example: with {12} stored, tapping 7 writes {12, 7}, and tapping 12 again writes
            // nothing.
            boolean contains = false;
            for (String id : list) {
                if (be.getArticleid().equals(id)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                list.add(be.getArticleid());
                SharedPreferences.Editor editor = sp.edit();
                editor.putStringSet("read", list);
                // commit writes synchronously, so the new set is stored before the next
                // checkIsRead reads it back.
                editor.commit();
            }
        }
    }
}
