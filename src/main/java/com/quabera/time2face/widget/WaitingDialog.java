package com.quabera.time2face.widget;

import android.app.Dialog;
import android.content.Context;

import com.quabera.time2face.R;

/** A small modal spinner with a "loading" line, shown while a request runs. */
public class WaitingDialog extends Dialog {

	public WaitingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_waiting);
		setCanceledOnTouchOutside(false);
	}

	/** Dismisses the dialog if it is showing; safe when its window is already gone. */
	public void stopDialog() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (IllegalArgumentException e) {
			// the activity's window was removed first
		}
	}
}
