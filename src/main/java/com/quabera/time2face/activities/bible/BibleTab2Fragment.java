package com.quabera.time2face.activities.bible;

import android.os.Bundle;

import com.quabera.time2face.R;

/**
 * 宝典第2个标签页：类型 2 的文章
 */
public class BibleTab2Fragment extends BibleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mType = "2";
        mTitle = getString(R.string.bible_tab_2);
        super.onCreate(savedInstanceState);
    }
}
