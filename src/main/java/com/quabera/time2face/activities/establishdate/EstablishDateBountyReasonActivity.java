/*
 * Collects a free-text reason for a bounty date, then uploads the file named by the "path" extra,
 * together with that text, the current location and the wizard fields sPlace, sCategory and
 * sDianPingId, through UploadImage.updatePicture. The upload runs on a plain background thread.
 * The thread never touches views: it posts code 0 for success or 1 for failure to the handler
 * field. The handler runs on the main thread, shows a toast and, on success, opens
 * MyBountyDatesActivity. A text watcher keeps the submit button enabled only while the comment box
 * holds text.
 */
package com.quabera.time2face.activities.establishdate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.activities.MyBountyDatesActivity;
import com.quabera.time2face.net.UploadImage;
import com.quabera.time2face.utils.BDLocationUtils;
import com.quabera.time2face.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Reads sPlace, sCategory and sDianPingId from the superclass rather than from its intent, so
 * their values are whatever earlier screens left there.
 */
public class EstablishDateBountyReasonActivity extends EstablishDateActivity {
	private Button mBtnEstablish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_establish_bounty_reason);
		initViews();
	}

	private Intent intent;
	/**
	 * A URI string from the launching intent; getSendBounty turns it into a File through
	 * Uri.parse(path).getPath().
	 */
	private String path;
	/**
	 * Absolute upload address given to UploadImage, unlike the relative paths that the other steps
	 * pass to HttpUtil.
	 */
	private String url = "http://www.dateapp.example//api/adddateformat.php?";
	private EditText mEtComments;
	/**
	 * Filled on the main thread and read by the upload thread; each click replaces it with a new
	 * map.
	 */
	private HashMap<String, String> params;
	private String metmess;
	private String formattitle;
    private void initViews() {
    	intent = getIntent();
    	path = intent.getStringExtra("path");
		Log.e("", "path   ===   "+path);
    	formattitle = intent.getStringExtra("formattitle");
    	            
        // The cancel action goes straight to HomeActivity and finishes this screen, leaving the
        // wizard.
        initTitle(mShouldBackToHome, "推荐理由", getString(R.string.cancel), new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                   
            	Intent intent = new Intent(mContext, HomeActivity.class);
    			startActivity(intent);
    			finish();
    			setAimation(1);
	        }
        });
        
        mBtnEstablish = (Button) findViewById(R.id.btn_establish);
        mEtComments = (EditText) findViewById(R.id.et_comments);
        mEtComments.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("", "s.toString()=="+s.toString());
				// Deleting the last character, for example, disables the submit button again, so
				// an empty reason cannot be sent through it.
				if (TextUtils.isEmpty(s.toString()))
					mBtnEstablish.setEnabled(false);
				else
					mBtnEstablish.setEnabled(true);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        // Clicks are routed through onClick below, which first lets the superclass handle them.
        mBtnEstablish.setOnClickListener(this);
        
    }
    /**
	 * 上传成功后提示并打开我的悬赏约会
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread, so it may show toasts and start activities. Codes 0 and 1 come
		// from the upload thread in getSendBounty; any other code is ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showShort(EstablishDateBountyReasonActivity.this, "发起成功！");
				Intent intent = new Intent(mContext,
						MyBountyDatesActivity.class);
				startActivity(intent);
				// This screen is not finished on success; it stays beneath MyBountyDatesActivity.
				setAimation(1);
				break;
			case 1:
				ToastUtil.showShort(EstablishDateBountyReasonActivity.this, "发起失败，请重试！");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_establish:
			getSendBounty();
			break;
		default:
			break;
		}
	}

	private void getSendBounty() {
		// The text is read on the main thread before the worker starts, so the thread never reads
		// the EditText.
		metmess = mEtComments.getText().toString();
		try {
			params = new HashMap<String, String>();
			
			// The location is sampled once per click, at the moment of sending.
			params.put("latitude", String.valueOf(BDLocationUtils.getLatitude()));
			params.put("longitude", String.valueOf(BDLocationUtils.getLongitude()));
			params.put("formattitle", formattitle);
			params.put("location", sPlace);
			params.put("datetype", sCategory);
			params.put("dianpingid", sDianPingId);
			params.put("detail", metmess);
			Log.e("", "BDLocationUtils.getLatitude()=="+BDLocationUtils.getLatitude());
			Log.e("", "BDLocationUtils.getLongitude()=="+BDLocationUtils.getLongitude());
			Log.e("", "path=="+path);
			Log.e("", "formattitle=="+formattitle);
			Log.e("", "sPlace=="+sPlace);
			Log.e("", "sCategory=="+sCategory);
			Log.e("", "sDianPingId=="+sDianPingId);
			Log.e("", "metmess=="+metmess);
			new Thread() {
				public void run() {
					try {
						// Blocks until the upload returns, which is why it runs off the main
						// thread. The int result is compared as a string: only 0 counts as
						// success, and any other number, such as 1 or -1, sends failure code 1.
						int num = UploadImage.updatePicture(
								EstablishDateBountyReasonActivity.this, url, new File(Uri.parse(path)
										.getPath()), "", params);

						Log.e("", "fileurl=123456=" + num);
						String code = String.valueOf(num);
						if (code.equals("0")) {
							Message msg = Message.obtain();
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
