/*
 * Base for popup menus. A subclass supplies a layout id and wires its views, and the base inflates
 * that layout, wraps it in a focusable PopupWindow and offers show methods that toggle it.
 * Construction order matters: init inflates and calls initViews before popMenu exists and before
 * any subclass field or constructor body runs, so initViews may use only view and
 * setClickListener.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.quabera.time2face.R;
import com.quabera.time2face.utils.DensityUtil;

/**漂浮窗的基类**/
public abstract class BaseCustomPop {

	protected Context context;
	protected PopupWindow popMenu;
	protected  View view;
	
	public BaseCustomPop(Context context){
		this(context,false);
	}
	
	public BaseCustomPop(Context context,boolean popWindowFillWidth){
		init(context);
		// The width is either the full parent width or the content width; height always wraps
		// content, and true makes the window focusable.
		popMenu=new PopupWindow( view, popWindowFillWidth ?  LayoutParams.MATCH_PARENT :  LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true );
		setUp();
	}
	
	/**
	 * 自定义的漂浮层宽度
	 * @param context
	 * @param customWidth 自定义漂浮层宽度
	 */
	public BaseCustomPop(Context context,int customWidth){
		init(context);
		popMenu=new PopupWindow( view, customWidth, LayoutParams.WRAP_CONTENT,true );
		setUp();
	}
	
	private void init(Context context){
		this.context=context;
		LayoutInflater mInflater =LayoutInflater.from(context);
		view=mInflater.inflate(getPopWindowLayout(), null);
		initViews(view);
	}
	
	private void setUp(){
		popMenu.setOutsideTouchable(true);
		popMenu.setFocusable( true);
		popMenu.setTouchable(true);
		popMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Default animation; a subclass may replace it after super returns, because the style set
		// last wins.
		setAnimationStyle(R.style.menu_pop_anim_style);
	}
	
	protected abstract int getPopWindowLayout();
	
	protected abstract void initViews(View contentView);
	
	protected void setClickListener(int resId,View.OnClickListener onClickListener){
		// The id must exist in the inflated layout, otherwise findViewById returns null and this
		// throws.
		view.findViewById(resId).setOnClickListener(onClickListener);
	}
	
	protected void setAnimationStyle(int animationStyle){
		popMenu.setAnimationStyle(animationStyle);
	}
	
	public void showTopLeftMenu(View parent,int y){
		showTopPop(parent, 0, y);
	}
	
	public void showTopPop(View parent,int x,int y){
		// Each show method toggles: a call while the popup is visible dismisses it instead of
		// moving it.
		if (!popMenu.isShowing()) {
			// The vertical offset counts from below the status bar, e.g. y = 10 with a status bar
			// height of 50 gives 60 from the top.
			popMenu.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x,
					DensityUtil.getStatusBarHeight(context) + y);
		} else {
			hiddenPop();
		}
	}
	
	public void showTopRightPop(View parent,int y){
		if (!popMenu.isShowing()) {
			popMenu.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0,
					DensityUtil.getStatusBarHeight(context) + y);
		} else {
			hiddenPop();
		}
	}

	public void showBottomPop(View parent){
		showBottomPop(parent, 0);
	}
	
	public void showBottomPop(View parent,int y){
		if (!popMenu.isShowing()) {
			popMenu.showAtLocation(parent, Gravity.BOTTOM, 0,
					y);
		} else {
			hiddenPop();
		}
	}
	
	public void hiddenPop(){
		popMenu.dismiss();
	}
}
