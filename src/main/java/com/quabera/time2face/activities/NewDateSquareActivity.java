/*
 * Shows a pull-to-refresh grid of dates loaded page by page from api/getdatelist.php. The list is
 * sorted by the order picked in a radio group and filtered by the category values kept in shared
 * preferences. Every load goes through getDateList, which sends the page number and last date id
 * held in static fields, appends the parsed results to mDates and advances those fields. clearData
 * resets that state before any load that must start again from the first page. The chosen order is
 * kept both in a static field and in shared preferences, and initOrderBtns replays it on start by
 * clicking the matching button.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.datesquaresettings.DateSquareSettingsActivity;
import com.quabera.time2face.activities.establishdate.EstablishDateFirstGenderActivity;
import com.quabera.time2face.adapters.NewDateSquareAdapter;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.T2FApplication;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.utils.http.HttpUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 约会广场
 *
 */
public class NewDateSquareActivity extends BaseActivity {
    /**
     * Request code for the filter screen; onActivityResult reloads only when this code comes back
     * with result code 200.
     */
    public static final int REQUEST_SETTINGS = 1;

    /**
     * These strings are sent as the "order" parameter and stored in shared preferences; the price
     * button toggles between the first two.
     */
    public static final String ORDER_AVERAGE_ASC = "price";
    public static final String ORDER_AVERAGE_DESC = "priecedesc";
    public static final String ORDER_NEW = "new";
    public static final String ORDER_HOT = "hot";
    public static final String ORDER_NEARBY = "range";

    private PullToRefreshGridView mGvDates;
    private RadioGroup mRgOrder;
    private RadioButton mBtnAverage, mBtnHot, mBtnNew, mBtnNearby;
    private ImageView mIvAdd;
    private TextView mTvNotification;

    private NewDateSquareAdapter mAdapter;
    private List<AppointEntity> mDates = new ArrayList<AppointEntity>();

    /**
     * Paging state is static, so every instance of this activity in the process shares it and it
     * outlives any one instance; sPage and sLastId go out with each request and advance after each
     * successful one.
     */
    private static int sPage;
    private static String sLastId;
    /**
     * Index of the last loaded item when a request starts; zero means the grid is scrolled back to
     * the top once the reply arrives.
     */
    private static int sLastItem;
    /**
     * Null until an order is set in this process, in which case getCurrentOrder falls back to the
     * stored preference.
     */
    private static String sCurrentOrder;
    /**
     * Raised by the checked-change handler when it selects the price button, so the click callback
     * that follows on the same tap returns without flipping the direction.
     */
    private static boolean sClickInterceptor;
    /* Height of the footer */
    private int sFooterHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_date_square);

        // Clear the data saved before
        SharedpreferenceUtil.setDateCategory(mContext, null);
        SharedpreferenceUtil.setDateSubCategory(mContext, null);

        // initViews ends with initOrderBtns, which starts the first load, so the stored filters
        // must be cleared before it runs.
        initViews();
    }

    private void initViews() {
        initTitle();

        mGvDates = (PullToRefreshGridView) findViewById(R.id.gv_dates);
        mRgOrder = (RadioGroup) findViewById(R.id.rg_order);
        mBtnAverage = (RadioButton) mRgOrder.findViewById(R.id.btn_ds_average);
        mBtnNew = (RadioButton) mRgOrder.findViewById(R.id.btn_ds_new);
        mBtnHot = (RadioButton) mRgOrder.findViewById(R.id.btn_ds_hot);
        mBtnNearby = (RadioButton) mRgOrder.findViewById(R.id.btn_ds_nearby);
        mIvAdd = (ImageView) findViewById(R.id.iv_ds_add);
        mTvNotification = (TextView) findViewById(R.id.tv_notification);

        mAdapter = new NewDateSquareAdapter(mContext);
        mGvDates.setAdapter(mAdapter);
        mGvDates.setScrollbarFadingEnabled(false);
        // A tapped cell opens the detail screen with its entity as "data" and "backtype" set to
        // "0".
        mGvDates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppointEntity date = (AppointEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mContext, AppointmentSixActivity.class);
                intent.putExtra("data", date);
                intent.putExtra("backtype", "0");
                startActivity(intent);
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
            }
        });
        // In BOTH mode, pulling down reloads from the first page and pulling up appends the next
        // page.
        mGvDates.setMode(PullToRefreshBase.Mode.BOTH);
        mGvDates.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // clearData sets the page back to 1 and drops the last id; no progress dialog is
                // shown because the pull indicator already shows the load.
                clearData();
                getDateList(false);
                Log.d(TAG, "Footer height" + ((LoadingLayout) mGvDates.getChildAt(mGvDates.getChildCount() - 1)).getContentSize());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getDateList(false);
                Log.d(TAG, "Footer height" + ((LoadingLayout) mGvDates.getChildAt(mGvDates.getChildCount() - 1)).getContentSize());

                // The last child of the pull-to-refresh view is read as the footer loading layout,
                // and its size is kept so the grid can scroll by that much once the next page is
                // appended.
                sFooterHeight = ((LoadingLayout) mGvDates.getChildAt(mGvDates.getChildCount() - 1)).getContentSize();

            }
        });
        // clearData later replaces mDates with a new list, so the adapter keeps showing the old
        // one until a successful reply passes the new list to setDates.
        mAdapter.setDates(mDates);
        mRgOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change of order drops the loaded pages, so the new order starts again from
                // page 1.
                clearData();
                switch (checkedId) {
                case R.id.btn_ds_average:
                    // Checked-change runs before the button's click listener on the same tap, so
                    // this flag makes that listener skip its toggle. Only a tap on an already
                    // checked price button fires no checked change and so reaches the toggle.
                    sClickInterceptor = true;
                    // A price order that is already active keeps its direction; otherwise
                    // descending is chosen.
                    if (!ORDER_AVERAGE_ASC.equals(getCurrentOrder())
                            && !ORDER_AVERAGE_DESC.equals(getCurrentOrder())) {
                        setCurrentOrder(ORDER_AVERAGE_DESC);
                        mBtnAverage.setText(R.string.date_square_average_asc);
                    }
                    initAverageButton();
                    getDateList(true);
                    break;
                case R.id.btn_ds_new:
                    setCurrentOrder(ORDER_NEW);
                    initAverageButton();
                    getDateList(true);
                    break;
                case R.id.btn_ds_hot:
                    setCurrentOrder(ORDER_HOT);
                    initAverageButton();
                    getDateList(true);
                    break;
                case R.id.btn_ds_nearby:
                    setCurrentOrder(ORDER_NEARBY);
                    initAverageButton();
                    getDateList(true);
                    break;
                default:
                    break;
                }
            }
        });
        // Example: with the order "price", a tap sets "priecedesc" and reloads, and the next tap
        // sets "price" again; under any other order this listener does nothing.
        mBtnAverage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sClickInterceptor) {
                    sClickInterceptor = false;
                    return;
                }
                clearData();
                if (ORDER_AVERAGE_ASC.equals(getCurrentOrder())) {
                    setCurrentOrder(ORDER_AVERAGE_DESC);
                    initAverageButton();
                    getDateList(true);
                } else if (ORDER_AVERAGE_DESC.equals(getCurrentOrder())) {
                    setCurrentOrder(ORDER_AVERAGE_ASC);
                    initAverageButton();
                    getDateList(true);
                }
            }
        });
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EstablishDateFirstGenderActivity.class);
                startActivity(intent);
            }
        });
        // initOrderBtns fires the checked-change handler and so the first load; when the saved
        // order matches none of the five values, no button is clicked.
        initOrderBtns();
        initAverageButton();

        mTvNotification.setText(ModelContext.getInstance().getUser(mContext).getTips());
    }

    private void initTitle() {
        View titleBar = findViewById(R.id.view_title_bar);
        TextView tvTitle = (TextView) titleBar.findViewById(R.id.tv_title_view_title);
        ImageView btnBack = (ImageView) titleBar.findViewById(R.id.btn_title_view_back);
        ImageView ivFilter = (ImageView) titleBar.findViewById(R.id.iv_filter);

        tvTitle.setText(getString(R.string.date_square));
        // When mShouldBackToHome is set, the back button gets the home icon and opens HomeActivity
        // before finishing.
        if (mShouldBackToHome) {
            btnBack.setImageResource(R.drawable.ic_backspace_home);
        } else {
            btnBack.setImageResource(R.drawable.ic_backspace);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mShouldBackToHome) {
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                setAimation(2);
            }
        });

        ivFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DateSquareSettingsActivity.class);
                // The result is handled in onActivityResult, which reloads from the first page.
                startActivityForResult(intent, REQUEST_SETTINGS);
            }
        });
    }

    /**
     * Example: after clearData sPage is 1, so page=1 is sent with no lastid; a reply raises sPage
     * to 2 and stores the last dateid, and the next pull up sends both.
     */
    private void getDateList(boolean isShowDialog) {
        // Example: with 20 dates loaded, sLastItem becomes 19, so after the reply the grid scrolls
        // by the footer height; after clearData the list is empty, sLastItem is 0, and the grid
        // returns to the top.
        if (mDates.size() > 0) {
            sLastItem = mDates.size() - 1;
        } else {
            sLastItem = 0;
        }
        // The order buttons and the application's queue stay disabled until one of the three
        // callbacks below enables them again.
        setViewEnable(false);
        if (isShowDialog) {
            showProgressDialog(getString(R.string.app_name), getString(R.string.loading_data));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
        params.put("longitude", String.valueOf(BDLocationUtils.getLongitude()));
        // The page is left out while sPage is still 0, its value before any clearData in the
        // process.
        if (sPage > 0) {
            params.put("page", String.valueOf(sPage));
        }
        if (!TextUtils.isEmpty(sLastId)) {
            params.put("lastid", String.valueOf(sLastId));
        }
        // The filters are read from preferences on every request, and an empty value leaves its
        // parameter out.
        String datetype = SharedpreferenceUtil.getDateCategory(mContext);
        if (!TextUtils.isEmpty(datetype)) {
            params.put("datetype", datetype);
        }
        String category = SharedpreferenceUtil.getDateSubCategory(mContext);
        if (!TextUtils.isEmpty(category)) {
            params.put("categories", category);
        }
        params.put("order", getCurrentOrder());
        String url = "api/getdatelist.php";
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.post(this, url, params, new HttpUtil.CallbackListener() {

            @Override
            public void onSuccess(JSONObject result) {
                if (null != result) {
                    // A reply without "val" leaves the list and the paging unchanged, but the
                    // adapter is still refreshed and the pull indicator reset.
                    JSONArray jsonArray = result.getJSONArray("val");
                    if (jsonArray != null) {
                        List<AppointEntity> newDates = JSON.parseArray(jsonArray.toJSONString(),
                                AppointEntity.class);
                        mDates.addAll(newDates);
                        Log.d(TAG, "Get date list!");

                        // sPage advances once for each reply that has a "val" array, even an empty
                        // one.
                        sPage++;
                        if (!mDates.isEmpty()) {
                            sLastId = mDates.get(mDates.size() - 1).getDateid();
                        }
                    }
                    mAdapter.setDates(mDates);
                    if (sLastItem > 0) {
                        ((GridView) mGvDates.getRefreshableView()).smoothScrollBy(sFooterHeight, 100);
                    } else {
                        ((GridView) mGvDates.getRefreshableView()).smoothScrollToPosition(0);
                    }
                } else {
                    Log.e(TAG, "Date list is null!");
                }
                // Each callback closes the dialog only if it was opened, ends the refresh and
                // enables the views again; a new outcome path must do the same, or the buttons
                // stay disabled.
                if (isShowDialog) {
                    dismissProgressDialog();
                }
                mGvDates.onRefreshComplete();
                setViewEnable(true);
            }

            @Override
            public void onFailed(FailureResult result) {
                if (isShowDialog) {
                    dismissProgressDialog();
                }
                complain(result.msg);
                mGvDates.onRefreshComplete();
                setViewEnable(true);
            }

            @Override
            public void onConnectionFaild() {
                if (isShowDialog) {
                    dismissProgressDialog();
                }
                complain(R.string.connection_failed);
                mGvDates.onRefreshComplete();
                setViewEnable(true);
            }
        });
    }

    private String getCurrentOrder() {
        // The static field wins over the preference, so within one process the last order set is
        // used even before the preference is read.
        return sCurrentOrder != null ? sCurrentOrder : SharedpreferenceUtil
                .getCurrentOrder(mContext);
    }

    private void setCurrentOrder(String order) {
        sCurrentOrder = order;
        SharedpreferenceUtil.setCurrentOrder(mContext, order);
    }

    /**
     * performClick goes through the same listeners as a real tap, so the checked-change handler
     * sets the order and starts the load.
     */
    private void initOrderBtns() {
        if (ORDER_AVERAGE_ASC.equals(getCurrentOrder())) {
            mBtnAverage.performClick();
            mBtnAverage.setText(getString(R.string.date_square_average_asc));
        } else if (ORDER_AVERAGE_DESC.equals(getCurrentOrder())) {
            mBtnAverage.performClick();
            mBtnAverage.setText(getString(R.string.date_square_average_desc));
        } else if (ORDER_NEW.equals(getCurrentOrder())) {
            mBtnNew.performClick();
        } else if (ORDER_HOT.equals(getCurrentOrder())) {
            mBtnHot.performClick();
        } else if (ORDER_NEARBY.equals(getCurrentOrder())) {
            mBtnNearby.performClick();
        }
    }

    private void initAverageButton() {
        // The price label shows a direction only while a price order is active; otherwise the
        // plain label is shown.
        if (ORDER_AVERAGE_ASC.equals(getCurrentOrder())) {
            mBtnAverage.setText(getString(R.string.date_square_average_asc));
        } else if (ORDER_AVERAGE_DESC.equals(getCurrentOrder())) {
            mBtnAverage.setText(getString(R.string.date_square_average_desc));
        } else {
            mBtnAverage.setText(getString(R.string.date_square_average));
        }
    }

    private void setViewEnable(boolean isEnable) {
        mBtnAverage.setEnabled(isEnable);
        mBtnNearby.setEnabled(isEnable);
        mBtnHot.setEnabled(isEnable);
        mBtnNew.setEnabled(isEnable);
        // The application's queue is stopped while a list request is running and started again
        // when it ends.
        if (isEnable) {
            ((T2FApplication) getApplication()).getQueue().start();
        } else {
            ((T2FApplication) getApplication()).getQueue().stop();
        }
    }

    private void clearData() {
        // The page is set to 1 rather than 0, so the next request sends page=1 explicitly.
        sPage = 1;
        sLastId = null;
        // The list is replaced, not cleared, so the adapter's current list stays intact until the
        // next setDates.
        mDates = new ArrayList<AppointEntity>();
        sLastItem = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 from the filter screen triggers a reload, with a progress dialog.
        if (requestCode == REQUEST_SETTINGS && resultCode == 200) {
            clearData();
            getDateList(true);
        }
    }
}
