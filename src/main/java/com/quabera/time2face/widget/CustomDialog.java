/*
 * A dialog built from layout_custom_dialog with a title, a message and up to two text buttons. The
 * setters fill in and reveal each part, and show hides the title if it was never given text.
 * Touching outside the dialog cancels it.
 */
package com.quabera.time2face.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quabera.time2face.R;

public class CustomDialog extends Dialog {

	private TextView msgView;
	private TextView positiveBtn;
	private TextView negetiveBtn;
	private TextView titleView;

	public CustomDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
		setContentView(R.layout.layout_custom_dialog);
		findViews();
		setCanceledOnTouchOutside(true);
	}
	
	
	private void findViews() {
		titleView = (TextView) findViewById(R.id.title_view);
		msgView = (TextView) findViewById(R.id.message_view);
		positiveBtn = (TextView) findViewById(R.id.positive_btn);
		negetiveBtn = (TextView) findViewById(R.id.negtive_btn);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Empty or null titles are ignored and leave the previous text and visibility as they
		// were.
		if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setMsg(CharSequence msg) {
		if (!TextUtils.isEmpty(msg)) {
			msgView.setVisibility(View.VISIBLE);
			msgView.setText(msg);
		}
	}

	public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
		positiveBtn.setText(text);
		positiveBtn.setVisibility(View.VISIBLE);
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismisses before notifying, so the listener sees a closed dialog; a null
				// listener just closes it, and the negative button works the same way.
				CustomDialog.this.dismiss();
				if (listener != null) {
					listener.onClick(CustomDialog.this,
							DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
	}

	public void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
		negetiveBtn.setText(text);
		negetiveBtn.setVisibility(View.VISIBLE);
		negetiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.this.dismiss();
				if (listener != null) {
					listener.onClick(CustomDialog.this,
							DialogInterface.BUTTON_NEGATIVE);
				}
			}

		});
	}
	
	@Override
	public void show() {
		// Checked at show time so a dialog with no title set does not leave an empty title area.
		if (titleView.getText().toString().equals("")) {
			titleView.setVisibility(View.GONE);
		}
		super.show();
	}
}
