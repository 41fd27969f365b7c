package com.quabera.time2face.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-down header: pulled down at the top by more than the header's height and
 * let go, it shows "refreshing" and calls OnRefreshListener.onRefresh until onRefreshComplete.
 * The header is list position 0.
 */
public class PullToRefreshView2 extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final LinearLayout mHeader;
	private final ProgressBar mProgress;
	private final TextView mHint;
	private final TextView mTime;
	private final int mHeaderHeight;
	private OnRefreshListener mListener;
	private boolean mEnabled = true;
	private int mState = DONE;
	private float mStartY = -1;
	private boolean mPulling;

	public PullToRefreshView2(Context context) {
		this(context, null);
	}

	public PullToRefreshView2(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		mHeader.addView(mProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(pad, pad, pad, pad);
		mHint = new TextView(context);
		mTime = new TextView(context);
		mTime.setVisibility(View.INVISIBLE); // keeps its line, so the header height stays the same
		texts.addView(mHint);
		texts.addView(mTime);
		mHeader.addView(texts);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		addHeaderView(mHeader, null, false);
		setState(DONE);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Ends the refreshing state and hides the header. */
	public void onRefreshComplete() {
		setState(DONE);
	}

	/** Scrolls to the last row (the footer, if one was added). */
	public void setSelectionfoot() {
		setSelection(getCount() - 1);
	}

	/** Turns the pull gesture on or off (on by default). */
	protected void setPullEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	/** Shows a second header line under the hint, for example the last refresh time. */
	protected void setHeaderTime(String text) {
		mTime.setText(text);
		mTime.setVisibility(View.VISIBLE);
	}

	private void setState(int state) {
		mState = state;
		mProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHint.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新…" : "下拉刷新");
		if (state == DONE) {
			mHeader.setPadding(0, -mHeaderHeight, 0, 0);
		} else if (state == REFRESHING) {
			mHeader.setPadding(0, 0, 0, 0);
		}
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnabled || mState == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY < 0 && atTop()) {
				mStartY = ev.getY();
			}
			int pull = mStartY < 0 ? 0 : (int) (ev.getY() - mStartY) / 2;
			if (pull > 0 && !mPulling) {
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel); // no click or long press under the finger
				cancel.recycle();
			}
			if (mPulling) {
				setState(pull >= mHeaderHeight ? RELEASE : PULL);
				mHeader.setPadding(0, Math.max(pull, 0) - mHeaderHeight, 0, 0);
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mPulling) {
				mPulling = false;
				if (mState == RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					setState(REFRESHING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setState(DONE);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
