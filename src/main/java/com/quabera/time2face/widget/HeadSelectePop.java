/*
 * Full-width bottom popup for choosing a profile picture; a click on either entry closes it, and
 * only the local entry notifies the listener.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.view.View;

import com.quabera.time2face.R;

public class HeadSelectePop extends BaseCustomPop implements View.OnClickListener{
	
	private onHeadPopSelectedListener listener;
	
	public HeadSelectePop(Context context,onHeadPopSelectedListener listener){
		super(context,true);
		this.listener=listener;
		// Runs after the base constructor, so it replaces the default menu animation.
		setAnimationStyle(R.style.bottom_pop_anim_style);
	}
	
	@Override
	protected int getPopWindowLayout() {
		return R.layout.head_selecte_pop_window;
	}

	@Override
	protected void initViews(View contentView) {
		// Called from the base constructor before listener is assigned; it only registers this as
		// the click handler, and listener is read later, at click time.
		setClickListener(R.id.mine_head_selected_form_local,this);
		setClickListener(R.id.mine_head_selected_cancel,this);
	}

	@Override
	public void onClick(View v) {
		hiddenPop();
		switch (v.getId()) {
		case R.id.mine_head_selected_form_local:
			listener.onLocalSelected();
			break;
		default:
			break;
		}
	}
	
	public interface onHeadPopSelectedListener{
		public void onCameraSelected();
		public void onLocalSelected();
	}
}
