package com.quabera.time2face.activities.bible;

import android.os.Bundle;

import com.quabera.time2face.R;

/**
 * 宝典第3个标签页：类型 3 的文章
 */
public class BibleTab3Fragment extends BibleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mType = "3";
        mTitle = getString(R.string.bible_tab_3);
        super.onCreate(savedInstanceState);
    }
}
