package com.quabera.time2face.activities.bible;

import android.os.Bundle;

import com.quabera.time2face.R;

/**
 * 宝典第1个标签页：类型 1 的文章
 */
public class BibleTab1Fragment extends BibleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mType = "1";
        mTitle = getString(R.string.bible_tab_1);
        super.onCreate(savedInstanceState);
    }
}
