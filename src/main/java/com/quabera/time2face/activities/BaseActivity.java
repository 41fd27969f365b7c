/*
 * Common base for the screens. onCreate records the tag, registers the activity with the
 * application and, when getContentViewID is non-zero, inflates that layout before calling
 * initView, so subclasses overriding both get their views bound in one step. The title helpers
 * wire a back control that calls the subclass's onClick first and then goBack unless the screen is
 * already finishing. Toasts, one reused progress dialog, slide transitions, a connectivity check
 * and a lazily acquired ORM helper are shared, and onDestroy undoes the registration, dismisses
 * the dialog and releases the helper if it was taken.
 */
package com.quabera.time2face.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quabera.time2face.R;
import com.quabera.time2face.db.DatabaseHelper;
import com.quabera.time2face.global.T2FApplication;

/**
 * 所有界面的基类：标题栏、提示、进度框、切换动画、数据库
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected String TAG;
	protected Context mContext;
	/** 界面是任务中唯一的一个（如从通知打开）时，返回回到首页 */
	protected boolean mShouldBackToHome;

	private ProgressDialog mProgressDialog;
	private DatabaseHelper mDBHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		mContext = this;
		// True when this is the only activity in its task, so leaving it starts HomeActivity
		// instead of leaving the app; initTitle overwrites it with its backToHome argument.
		mShouldBackToHome = isTaskRoot();
		T2FApplication.addActivity(this);
		// A return of 0 means the subclass sets its own layout in onCreate, and then initView is
		// not called here.
		if (getContentViewID() != 0) {
			setContentView(getContentViewID());
			initView();
		}
	}

	@Override
	protected void onDestroy() {
		T2FApplication.removeActivity(this);
		dismissProgressDialog();
		if (mDBHelper != null) {
			// Released only when getDBHelper acquired it, so each acquire is paired with one
			// release.
			OpenHelperManager.releaseHelper();
			mDBHelper = null;
		}
		super.onDestroy();
	}

	protected int getContentViewID() {
		return 0;
	}

	protected void initView() {
	}

	public void initTitle(boolean backToHome, String title) {
		mShouldBackToHome = backToHome;
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_view_title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
		View back = findViewById(R.id.view_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 界面自己处理返回；没有处理的界面照常返回
					BaseActivity.this.onClick(v);
					// If the subclass's onClick already finished the screen, goBack is skipped so
					// finish and the HomeActivity start do not run twice; for view_back,
					// BaseActivity.onClick itself calls goBack, and this guard stops a second
					// call.
					if (!isFinishing()) {
						goBack();
					}
				}
			});
		}
	}

	public void initTitle(boolean backToHome, String title, String right, View.OnClickListener listener) {
		initTitle(backToHome, title, right, 0, listener);
	}

	public void initTitle(boolean backToHome, String title, String right, int rightIcon,
			View.OnClickListener listener) {
		initTitle(backToHome, title);
		TextView tvRight = (TextView) findViewById(R.id.tv_title_view_right);
		if (tvRight != null && !TextUtils.isEmpty(right)) {
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText(right);
			tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
			tvRight.setOnClickListener(listener);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_back) {
			goBack();
		}
	}

	private void goBack() {
		if (mShouldBackToHome) {
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
		// Runs after finish so this exit uses the backward slide; setAimation ignores any type
		// other than 1 or 2.
		setAimation(2);
	}

	public void complain(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void complain(int resId) {
		complain(getString(resId));
	}

	/** 1：前进，2：返回 */
	public void setAimation(int type) {
		if (type == 1) {
			overridePendingTransition(R.anim.righttomiddle, R.anim.middletoleft);
		} else if (type == 2) {
			overridePendingTransition(R.anim.lefttomiddle, R.anim.middletoright);
		}
	}

	public void showProgressDialog(String title, String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public boolean checkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected) {
			complain(R.string.connection_failed);
		}
		return connected;
	}

	public DatabaseHelper getDBHelper() {
		if (mDBHelper == null) {
			mDBHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mDBHelper;
	}

	public void setActivityBackgroundColor(int color) {
		getWindow().getDecorView().setBackgroundColor(color);
	}
}
