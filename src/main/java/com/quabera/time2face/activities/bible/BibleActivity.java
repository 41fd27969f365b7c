/*
 * Hosts four tabs in a FragmentTabHost, each showing its own fragment class under a label from
 * string resources. setup must run before any addTab, since it binds the host to the support
 * fragment manager and to the R.id.realtabcontent container that holds the selected fragment.
 */
package com.quabera.time2face.activities.bible;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;

/**
 * 圣经模块, 按分类以标签页展示文章列表
 */
public class BibleActivity extends BaseActivity {

    private FragmentTabHost mTabHost;
    private static final String TAB_1 = "tab_1";
    private static final String TAB_2 = "tab_2";
    private static final String TAB_3 = "tab_3";
    private static final String TAB_4 = "tab_4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible);
        initTitle(true, "Bibile");
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.realtabcontent);

        mTabHost.addTab(newTab(TAB_1, R.string.bible_tab_1), BibleTab1Fragment.class, null);
        mTabHost.addTab(newTab(TAB_2, R.string.bible_tab_2), BibleTab2Fragment.class, null);
        mTabHost.addTab(newTab(TAB_3, R.string.bible_tab_3), BibleTab3Fragment.class, null);
        mTabHost.addTab(newTab(TAB_4, R.string.bible_tab_4), BibleTab4Fragment.class, null);

        // 去掉tabs之间的分隔符
        mTabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * With attachToRoot true, inflate returns the new LinearLayout that wraps tab_bible. That
     * wrapper, with its label set from resId, becomes the indicator for the tab spec with the
     * given tag.
     */
    private TabHost.TabSpec newTab(String tag, int resId) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_bible, new LinearLayout(mContext), true);
        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
        tv_tab.setText(resId);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setIndicator(view);
        return tabSpec;
    }

}
