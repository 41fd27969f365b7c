/*
 * Shows a yes/no dialog for joining an event. Either choice posts api/joindate.php with the event
 * id, the seat type from the intent and an anonymity flag. A non-null success result or a server
 * failure closes the dialog. A connection failure only shows a toast and leaves the dialog open.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class RegistrationformActivity extends Activity implements
		View.OnClickListener {

	public TextView dialog_no;
	public TextView dialog_yes;
	/**
	 * Read from the "dateid" extra and sent unchanged; a missing extra leaves it null.
	 */
	private String dateid;
	/**
	 * Comes from the "type" extra and is sent as the "seat" field.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registrationform);
		type = getIntent().getStringExtra("type");
		dateid = getIntent().getStringExtra("dateid");
		dialog_no = (TextView) findViewById(R.id.dialog_no);
		dialog_yes = (TextView) findViewById(R.id.dialog_ok);
		dialog_no.setOnClickListener(this);
		dialog_yes.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_no: {
			// "No" sends "0" as isanonymous and "OK" sends "1"; otherwise both buttons make the
			// same request.
			sendGetIt("0");
			break;
		}
		case R.id.dialog_ok: {
			sendGetIt("1");
			break;
		}
		default:
			break;
		}
	}

	private void sendGetIt(String isanonymous) {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("dateid", dateid);
		hm.put("seat", type);
		hm.put("isanonymous", isanonymous);
		String url = "api/joindate.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {

			@Override
			public void onSuccess(JSONObject result) {
				// A null result leaves the dialog open.
				if (result != null) {
					RegistrationformActivity.this.finish();
				}
			}

			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(RegistrationformActivity.this, result.msg);
				RegistrationformActivity.this.finish();
			}

			@Override
			public void onConnectionFaild() {
				// The dialog stays open here, so the user can tap again to retry.
				ToastUtil.showShort(RegistrationformActivity.this, "信息漏填");
			}
		});
	}

}
