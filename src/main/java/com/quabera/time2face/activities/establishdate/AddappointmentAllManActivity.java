/*
 * Lets the user pick a venue for the date from a nearby search, run with the current coordinates
 * and the search terms for the wizard's category. onCreate sends the first query, and
 * receiveSearchResult hands each JSON reply to PersonJson together with handler. handler swaps in
 * a new list and adapter whenever a message carries one, then uses msg.what to end a
 * pull-to-refresh (1) or a footer "load more" (2). Those two messages are posted from short-lived
 * threads after a 2-second sleep. onStart and onStop start and stop the location helper.
 */
package com.quabera.time2face.activities.establishdate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.adapters.LoaderAdapter;
import com.quabera.time2face.entity.ContactUser;
import com.quabera.time2face.image.ImageLoader;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.PersonJson;
import com.quabera.time2face.utils.http.HttpUrls;
import com.quabera.time2face.widget.PullToRefreshView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Inherits the shared wizard state, so getTypeForDianping reads the category chosen on the earlier
 * screen.
 */
public class AddappointmentAllManActivity extends EstablishDateActivity implements
		HttpUrls.DataResultListener {
	private BDLocationUtils mLocationUtil;
	private ArrayList<HashMap<String, String>> list;
	private PullToRefreshView2 mPullToRefreshView;
	private LoaderAdapter mSimpleAdapter;
	private RelativeLayout footerView;
	private TextView text_view;
	private ProgressBar moreProgressBar;
	private EditText myfriend_relative_edittextid;
	private ContactUser user;
	/**
	 * The user's city with its last character removed, set once in onCreate and sent by the
	 * keyword search.
	 */
	private String city;
	private TextView addappointmentthree_rela_titlenextthree;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Log.d("MainActivity", "handler===" + list.size());
				// A non-null obj is taken as the new result list; a fresh adapter (first argument
				// 300) replaces the old one rather than the old one being refilled.
				list = (ArrayList<HashMap<String, String>>) msg.obj;
				mSimpleAdapter = new LoaderAdapter(300,
						AddappointmentAllManActivity.this, list);
				mPullToRefreshView.setAdapter(mSimpleAdapter);
			}
			// what == 1 comes only from the pull-to-refresh thread and just ends the refresh
			// animation; it sends no new query.
			if (msg.what == 1) {
				mPullToRefreshView.onRefreshComplete();
				if (mSimpleAdapter != null) {
					mSimpleAdapter.notifyDataSetChanged();
				}
			}
			// what == 2 comes from the footer thread after urlHttp2 has been sent; it sets the
			// footer's finished text and hides the spinner.
			if (msg.what == 2) {
				text_view.setText("数据加载完毕");
				moreProgressBar.setVisibility(View.GONE);
				if (mSimpleAdapter != null) {
					mSimpleAdapter.notifyDataSetChanged();
				}
				mPullToRefreshView.setSelectionfoot();
			}
		};
	};
	private Handler mhandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.obj != null) {
				Log.d("geek", "handler===" + list.size());
				list = (ArrayList<HashMap<String, String>>) msg.obj;
				mSimpleAdapter = new LoaderAdapter(300,
						AddappointmentAllManActivity.this, list);
				mPullToRefreshView.setAdapter(mSimpleAdapter);
			}
		}
	};
	

	/**
	 * Nearby search: current coordinates, category terms, 5000 radius, 20 results, sort "4", JSON;
	 * the reply arrives through receiveSearchResult because this activity is passed as the
	 * listener.
	 */
	public void urlHttp() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
		paramMap.put("longitude",
				String.valueOf(BDLocationUtils.getLongitude()));
		paramMap.put("category", getTypeForDianping());
		Log.e(TAG, "latitude: " + BDLocationUtils.getLatitude());
		Log.e(TAG, "latitude: " + BDLocationUtils.getLongitude());
		Log.e(TAG, "Typename: " + getTypeForDianping());
		paramMap.put("limit", "20");
		paramMap.put("radius", "5000");
		paramMap.put("offset_type", "0");
		paramMap.put("sort", "4");
		paramMap.put("format", "json");

		String enc = "UTF-8";
		try {
			HttpUrls.getInstance().searchServerData(paramMap,
					"YOUR_DIANPING_APP_SECRET", enc, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as urlHttp except limit 30; the footer's "load more" uses it, so the reply
	 * replaces the list rather than appending to it.
	 */
	public void urlHttp2() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
		paramMap.put("longitude",
				String.valueOf(BDLocationUtils.getLongitude()));
		paramMap.put("category", getTypeForDianping());
		Log.e(TAG, "latitude: " + BDLocationUtils.getLatitude());
		Log.e(TAG, "latitude: " + BDLocationUtils.getLongitude());
		Log.e(TAG, "Typename: " + getTypeForDianping());
		paramMap.put("limit", "30");
		paramMap.put("radius", "5000");
		paramMap.put("offset_type", "0");
		paramMap.put("sort", "4");
		paramMap.put("format", "json");

		String enc = "UTF-8";
		try {
			HttpUrls.getInstance().searchServerData(paramMap,
					"YOUR_DIANPING_APP_SECRET", enc, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keyword search limited to the stored city, with no coordinates or radius; limit 20, sort
	 * "1".
	 */
	public void urlHttp3(String keyword) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("city", city);
		paramMap.put("keyword", keyword);
		// user.getCity() is called again here, so an empty city string throws
		// StringIndexOutOfBoundsException (substring(0, -1)).
		Log.e("str",
				"user.getCity()=="
						+ user.getCity().substring(0,
								user.getCity().length() - 1));
		Log.e("str", "keyword==" + keyword);
		paramMap.put("limit", "20");
		paramMap.put("sort", "1");
		paramMap.put("format", "json");
		String enc = "UTF-8";
		try {
			HttpUrls.getInstance().searchServerData(paramMap,
					"YOUR_DIANPING_APP_SECRET", enc, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The image loader is reached only through the current adapter; if no results ever
		// arrived, there is nothing to clear.
		ImageLoader imageLoader = null;
		if (mSimpleAdapter != null) {
			imageLoader = mSimpleAdapter.getImageLoader();
		}
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		super.onDestroy();
	}

	@Override
	@SuppressLint({ "HandlerLeak", "NewApi" })
	@TargetApi(9)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.addpointmentthree_allmendialog);
		// city drops the last character, e.g. a four-character city name is sent as its first
		// three characters.
		user = ModelContext.getInstance().getUser(mContext);
		city = user.getCity().substring(0, user.getCity().length() - 1);
		// Runs before onStart starts the location helper, so this first query uses whatever
		// coordinates BDLocationUtils holds at that moment.
		urlHttp();
		// list is created only after urlHttp has been sent; the handler's size log reads this
		// field before replacing it.
		list = new ArrayList<HashMap<String, String>>();
		mPullToRefreshView = (PullToRefreshView2) findViewById(R.id.pullListView);
		myfriend_relative_edittextid = (EditText) findViewById(R.id.myfriend_relative_edittextid);
		addappointmentthree_rela_titlenextthree = (TextView) findViewById(R.id.addappointmentthree_rela_titlenextthree);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.refreshview_foot, null);
		footerView = (RelativeLayout) view.findViewById(R.id.list_footview);
		text_view = (TextView) view.findViewById(R.id.text_view);
		moreProgressBar = (ProgressBar) view.findViewById(R.id.footer_progress);
		mPullToRefreshView.addFooterView(footerView);

		// The star images are looked up in a separately inflated item layout that is not attached
		// to this screen.
		View view2 = inflater.inflate(R.layout.listloader_item, null);
		mypicture_person_relabottomstarimage1 = (ImageView) view2
				.findViewById(R.id.mypicture_person_relabottomstarimage1);
		mypicture_person_relabottomstarimage2 = (ImageView) view2
				.findViewById(R.id.mypicture_person_relabottomstarimage2);
		mypicture_person_relabottomstarimage3 = (ImageView) view2
				.findViewById(R.id.mypicture_person_relabottomstarimage3);
		mypicture_person_relabottomstarimage4 = (ImageView) view2
				.findViewById(R.id.mypicture_person_relabottomstarimage4);
		mypicture_person_relabottomstarimage5 = (ImageView) view2
				.findViewById(R.id.mypicture_person_relabottomstarimage5);

		Log.d("MainActivity", "mListView===" + list.size());
		addappointmentthree_rela_titlenextthree
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The trimmed text of the edit box becomes the keyword; an empty box still
						// sends a request.
						urlHttp3(myfriend_relative_edittextid.getText()
								.toString().trim());
					}
				});
		mPullToRefreshView.setonRefreshListener(new PullToRefreshView2.OnRefreshListener() {

			@Override
			public void onRefresh() {

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// The refresh only waits and signals; the list shown stays the last
							// search result.
							Thread.sleep(2000);
							Message msg = Message.obtain();
							msg.what = 1;
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreProgressBar.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The sleep and urlHttp2 both run on this worker thread, and message 2
							// is posted as soon as the request call returns.
							Thread.sleep(2000);
							urlHttp2();
							Message msg = Message.obtain();
							msg.what = 2;
							handler.sendMessage(msg);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	ImageView mypicture_person_relabottomstarimage1;

	ImageView mypicture_person_relabottomstarimage2;

	ImageView mypicture_person_relabottomstarimage3;

	ImageView mypicture_person_relabottomstarimage4;

	ImageView mypicture_person_relabottomstarimage5;

	/**
	 * onstart 准备 当第一次创建创建后会调用，当Activity从后台切换前台后会调用
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// A new helper is created on every start, and onStop stops the one created here.
		mLocationUtil = new BDLocationUtils(this);
		mLocationUtil.start();
	}

	/**
	 * onstop
	 */
	@Override
	protected void onStop() {
		super.onStop();
		mLocationUtil.stop();
	}

	/**
	 * Back with no repeat finishes the activity; every key returns false, so none is reported as
	 * consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void receiveSearchResult(String result) {
		Log.e("", "result==" + result);
		new PersonJson(handler);
		PersonJson.parseObjects(result);
	}
}
