/*
 * Presents the two withdrawal channels and opens MyWithDrawcashActivity with paytype 1 for the
 * first option or 2 for the second, closing itself so back navigation skips this chooser.
 */
package com.quabera.time2face.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quabera.time2face.R;

public class MyWithDrawcashOneActivity extends BaseActivity implements View.OnClickListener  {
	public TextView timedialog_one;
	public TextView timedialog_three;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.withdrawcash_money);
		timedialog_one = (TextView) findViewById(R.id.timedialog_one);
		timedialog_three = (TextView) findViewById(R.id.timedialog_three);
		
		timedialog_one.setOnClickListener(this);
		timedialog_three.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// paytype 1 makes the next screen show the phone-number account field.
		case R.id.timedialog_one:
				intent = new Intent(mContext, MyWithDrawcashActivity.class);
				intent.putExtra("paytype", "1");
				MyWithDrawcashOneActivity.this.startActivity(intent);
				finish();
				setAimation(1);
			break;
		// paytype 2 makes the next screen show the Alipay account field; finish runs right after
		// startActivity, so this chooser leaves the back stack.
		case R.id.timedialog_three:
				intent = new Intent(mContext, MyWithDrawcashActivity.class);
				intent.putExtra("paytype", "2");
				MyWithDrawcashOneActivity.this.startActivity(intent);
				finish();
				setAimation(1);
			break;
		default:
			break;
		}
	}

}
