/*
 * A horizontal bar holding three text views: one pinned to the left edge, one centered, and one
 * pinned to the right edge, with the side views vertically centered. Both constructors set the
 * background. Outside the layout editor, they also build the children through initViews and add
 * 11dp of horizontal padding. Tapping the left view closes the hosting Activity, and tapping the
 * right view shows a short toast. Callers reach the children through the getters and change the
 * centered text with setTitle.
 */
package com.quabera.time2face.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabera.time2face.R;
import com.quabera.time2face.utils.DensityUtil;
import com.quabera.time2face.utils.ToastUtil;

public class TitilBar extends RelativeLayout {

	private TextView leftView;
	private TextView centerView;
	private TextView rightView;

	public TitilBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.top_navi);
		// Children exist only at runtime. In the layout editor the three fields stay null, so the
		// getters return null there.
		if (!isInEditMode()) {
			this.initViews();
			this.setPadding(
					new DensityUtil(getContext()).dip2px(11),
					0,
					new DensityUtil(getContext()).dip2px(11),
					0);
		}
	}

	public TitilBar(Context context) {
		super(context);
		this.setBackgroundResource(R.drawable.top_navi);
		// This call replaces the drawable set just above, so a bar built in code shows plain
		// black, while an inflated bar keeps the drawable.
		setBackgroundColor(Color.BLACK);
		if (!isInEditMode()) {
			this.initViews();
			this.setPadding(
					new DensityUtil(getContext()).dip2px(11),
					0,
					new DensityUtil(getContext()).dip2px(11),
					0);
		}
	}

	/**
	 * Each appearance method reads its view field, so it must run after that field is assigned.
	 * Children are added left, center, then right, so later ones draw on top where they overlap.
	 */
	private void initViews() {
		this.leftView = new TextView(getContext());
		this.setLeftAppearance();
		this.centerView = new TextView(getContext());
		this.setCenterAppearance();
		this.rightView = new TextView(getContext());
		this.setRightAppearance();
		this.addView(leftView);
		this.addView(centerView);
		this.addView(rightView);
		leftView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		rightView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.showShort(getContext(), "hhhh");
			}
		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("RtlHardcoded")
	private void setRightAppearance() {
		LayoutParams rightParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rightParams.alignWithParent = true;
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.addRule(CENTER_VERTICAL);
		rightView.setLayoutParams(rightParams);
		rightView.setGravity(Gravity.CENTER);
		rightView.setBackgroundResource(R.drawable.top_btn_selector);
		rightView.setTextAppearance(getContext(), R.style.title_style);
	}

	@SuppressWarnings("deprecation")
	private void setCenterAppearance() {
		LayoutParams centerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		centerParams.alignWithParent = true;
		centerParams.addRule(CENTER_IN_PARENT);
		centerView.setGravity(Gravity.CENTER);
		centerView.setLayoutParams(centerParams);
		// The style applied below comes after the white color, so a text color defined in that
		// style wins over white.
		centerView.setText("登录");
		centerView.setTextColor(Color.WHITE);
		centerView.setTextAppearance(getContext(),
				R.style.title_center_style);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("RtlHardcoded")
	private void setLeftAppearance() {
		LayoutParams leftParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		leftParams.alignWithParent = true;
		leftParams.addRule(ALIGN_PARENT_LEFT);
		leftParams.addRule(CENTER_VERTICAL);
		leftView.setGravity(Gravity.CENTER);
		leftView.setLayoutParams(leftParams);
		leftView.setBackgroundResource(R.drawable.top_btn_selector);
		leftView.setTextAppearance(getContext(), R.style.title_style);
	}

	public TextView getLeftView() {
		return leftView;
	}

	public TextView getCenterView() {
		return centerView;
	}

	public TextView getRightView() {
		return rightView;
	}

	/**
	 * Only the centered text changes; the side views keep whatever callers set through the
	 * getters.
	 */
	public void setTitle(String title) {
		this.centerView.setText(title);
	}
}
