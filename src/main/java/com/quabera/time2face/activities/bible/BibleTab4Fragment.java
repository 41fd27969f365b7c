package com.quabera.time2face.activities.bible;

import android.os.Bundle;

import com.quabera.time2face.R;

/**
 * 宝典第4个标签页：类型 4 的文章
 */
public class BibleTab4Fragment extends BibleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mType = "4";
        mTitle = getString(R.string.bible_tab_4);
        super.onCreate(savedInstanceState);
    }
}
