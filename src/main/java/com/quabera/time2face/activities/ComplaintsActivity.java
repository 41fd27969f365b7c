/*
 * Confirmation dialog that files a complaint about the appointment whose id arrives in the
 * "dateid" extra. Pressing the confirm button posts that id with type "7" to api/addcomplaint.php
 * through HttpUtil. On success it toasts and closes. On a server failure it shows the server's
 * message, and on a connection failure a generic error; in both cases the dialog stays open for
 * another try.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class ComplaintsActivity extends Activity {
	private Button bt;
	private String dateid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaints_dialog);
		// Read once in onCreate; if the extra is missing, a null dateid is put into the request
		// map.
		dateid = getIntent().getStringExtra("dateid");
		bt = (Button) findViewById(R.id.findpwdthree_dialog_ok);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getAddcomplaint(dateid);
			}
		});
	}
	
	private void getAddcomplaint(String dateid){
		HashMap<String, String> hm  =new HashMap<String, String>();
		hm.put("dateid", dateid);
		// Type "7" is fixed here; ChatPhotoDialogActivity uses codes 3 to 6 for the same endpoint.
		hm.put("type", "7");
		String url = "api/addcomplaint.php";
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(this, url, hm, new HttpUtil.CallbackListener() {
			
			@Override
			public void onSuccess(JSONObject result) {
				Log.e("", "result="+result.toString());
				ToastUtil.showShort(ComplaintsActivity.this, "投诉成功！");
				// The dialog closes only on success, so the other callbacks leave it open for
				// another attempt.
				finish();
			}
			
			@Override
			public void onFailed(FailureResult result) {
				ToastUtil.showShort(ComplaintsActivity.this, result.msg);
			}
			
			@Override
			public void onConnectionFaild() {
				ToastUtil.showShort(ComplaintsActivity.this, "服务器异常");
			}
		});
	}
}
