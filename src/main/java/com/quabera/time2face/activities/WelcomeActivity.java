/*
 * On launch, checks the network and reads a stored flag. When the flag is true, it shows a
 * three-page image guide and stores the flag as false, so the guide appears once. Otherwise it
 * opens SplashActivity straight away and finishes. The guide leaves for SplashActivity in two
 * ways: a tap on the last page, or an idle scroll state that reaches the last page a second time.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quabera.time2face.R;
import com.quabera.time2face.adapters.ViewPagerAdapter2;
import com.quabera.time2face.utils.MyPreference;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewpager;
    /**
     * Stays -1 until the pager reports a selection, so an idle state before any swipe never counts
     * as being on the last page.
     */
    private int mCurrentPosition = -1;
    /**
     * Set by the first idle state on the last page, and cleared again by any selection below index
     * 2.
     */
    private boolean mPageEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检测网络
        checkConnection();

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // When true, the guide is shown and the flag is written back as false, so later launches
        // go straight to SplashActivity.
        boolean isFrist = MyPreference.getBoolean(this, "isFirstGoinApp");

        if (isFrist) {
            viewpager.setVisibility(View.VISIBLE);
            initGuider();
            MyPreference.putBoolean(this, "isFirstGoinApp", false);
        } else {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected int getContentViewID() {
        return R.layout.welcome;
    }

    // 初始化引导页
    private void initGuider() {
        List<View> views = new ArrayList<>();
        views.add(getPagerItem(R.drawable.bg_welcome_001));
        views.add(getPagerItem(R.drawable.bg_welcome_002));
        View lastPage = getPagerItem(R.drawable.bg_welcome_003);

        // 最后一页设置一个点击监听
        lastPage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
                // 设置转场动画
                setAimation(1);
            }
        });

        views.add(lastPage);
        ViewPagerAdapter2 adapter = new ViewPagerAdapter2(views);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
    }

    private View getPagerItem(int drawbleRes) {
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(drawbleRes);
        return view;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        if (mCurrentPosition < 2) {
            mPageEnd = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int pageState) {
        // 当前页面半路拖拽时不执行下面操作
        if (pageState != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }

        // Example: swipe to page 2 and release, and the idle state sets mPageEnd true. Then drag
        // past the end and release, and the second idle state finds it true and opens
        // SplashActivity.
        if (mCurrentPosition >= 2) {
            if (mPageEnd) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
                // 设置转场动画
                setAimation(1);
            }
            mPageEnd = true;
        }
    }

}
