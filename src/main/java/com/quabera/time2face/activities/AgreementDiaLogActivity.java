/*
 * Shows the agreement layout through the base class's content hook and closes the screen when the
 * close button is tapped; any other click goes to the base handler.
 */
package com.quabera.time2face.activities;

import android.os.Bundle;
import android.view.View;

import com.quabera.time2face.R;

/**
 * 用户协议（对话框样式），点击按钮关闭
 */
public class AgreementDiaLogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_agreement_close).setOnClickListener(this);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_agreement_dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_agreement_close) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
