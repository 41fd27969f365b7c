/*
 * A title-less screen that fetches an article, lets the user share it to WeChat Moments and, once
 * the share completes, asks the server to open a seat and then closes. onCreate starts
 * getXtForBibles, initialises ShareSDK and wires the button to share the stored title, picture and
 * link. Share results reach handler_share with arg1 set to 1, 2 or 3, and only 1 leads to
 * openSeat. ShareSDK is stopped in onDestroy.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.utils.ToastUtil;
import com.quabera.time2face.utils.http.HttpUtil;

import java.util.HashMap;

public class StartLockActivity extends Activity{
	
	private Button bt;
	private String title,picture,Shareurl;
	/**
	 * This handler is created with the activity on the main thread, so its toasts run there; it
	 * reads only arg1.
	 */
	final Handler handler_share = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {

			case 1:
				// 成功
				Toast.makeText(StartLockActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
				
				// Only a completed share goes on to open the seat; errors and cancels just show a
				// toast.
				openSeat();
				break;
			case 2:
				// 失败
				Toast.makeText(StartLockActivity.this, "分享失败", Toast.LENGTH_SHORT).show();

				break;
			case 3:
				// 取消
				Toast.makeText(StartLockActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

				break;
			}

		}
	};
	private Platform platform;
	private Platform.ShareParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startlock_dialog);
		
		// Until this request answers, title, picture and Shareurl stay null.
		getXtForBibles();
	
		// ShareSDK must be initialised before getPlatform is used in the click handler.
		ShareSDK.initSDK(this);
		bt = (Button) findViewById(R.id.findpwdthree_dialog_ok);
		//分享
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The params and the platform are rebuilt on every tap from the current field
				// values.
				params = new Platform.ShareParams();
				params.setShareType(Platform.SHARE_WEBPAGE);
				params.setTitle(title);
				params.setImageUrl(picture);
				params.setUrl(Shareurl);

			
				platform = ShareSDK.getPlatform(StartLockActivity.this, "WechatMoments");
				platform.share(params);

				// Each callback sends its outcome code in arg1 (2 for error, 1 for complete, 3 for
				// cancel) to handler_share.
				platform.setPlatformActionListener(new PlatformActionListener() {
					@Override
						public void onError(
								Platform platform, int action,
								Throwable throwable) {
							Message msg = new Message();
							msg.arg1 = 2;
							msg.arg2 = action;
							msg.obj = platform;

							handler_share.sendMessage(msg);

						}

						@Override
						public void onComplete(Platform platform,
								int action,
								HashMap<String, Object> res) {

							Message msg = new Message();
							msg.arg1 = 1;
							msg.arg2 = action;
							msg.obj = platform;

							handler_share.sendMessage(msg);

						}

						@Override
						public void onCancel(Platform platform,
								int action) {

							Message msg = new Message();
							msg.arg1 = 3;
							msg.arg2 = action;
							msg.obj = platform;

							handler_share.sendMessage(msg);
						}
					});
				

			}
		});
	}
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
			}

		}
	};
	/**
	 * The request asks for articles of type "5". The loop overwrites the three fields on every
	 * pass, so the last entry wins; for example, with three entries the third one's values are
	 * kept.
	 */
	private void getXtForBibles() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "5");

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(StartLockActivity.this, "/api/getarticlelist.php",
				params, new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						if (result != null) {
                              JSONArray jsonArray=result.getJSONArray("val");
                              if(jsonArray!=null){
                            	  JSONObject object;
                            	  for (int i = 0; i < jsonArray.size(); i++) {
                            		  object=jsonArray.getJSONObject(i);
                            		  title=object.getString("title");
                            		  picture=object.getString("picture");
                            		  Shareurl=object.getString("shareurl");
                            	  }
                              }
							Message msg = Message.obtain();
							msg.what = 0;			
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailed(FailureResult result) {
						// A failed or unreachable request only shows a toast, and the fields stay
						// as they were.
						ToastUtil.showShort(StartLockActivity.this, result.msg);

					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(StartLockActivity.this, "服务器异常");
					}
				});
	}
	@Override
	protected void onDestroy() {

		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	
	/**
	 * Seat id "4" is posted. The activity finishes only when a non-null result arrives; on failure
	 * it shows a toast and stays open.
	 */
	private void openSeat() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("seatid", "4");

		HttpUtil httpUtil = new HttpUtil();
		httpUtil.post(StartLockActivity.this, "/api/openseat.php?",
				params, new HttpUtil.CallbackListener() {

					@Override
					public void onSuccess(JSONObject result) {
						if (result != null) {
							StartLockActivity.this.finish();
						}
					}

					@Override
					public void onFailed(FailureResult result) {
						ToastUtil.showShort(StartLockActivity.this, result.msg);

					}

					@Override
					public void onConnectionFaild() {
						ToastUtil.showShort(StartLockActivity.this, "服务器异常");
					}
				});
	}

}
