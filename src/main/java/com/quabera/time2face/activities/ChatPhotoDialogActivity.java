/*
 * Lets the user pick one of four complaint categories, attach a photo and send both to the server.
 * Each category button highlights itself, stores a type code from "3" to "6" and opens
 * RegisterAddPhotoActivity for a result. onActivityResult keeps the returned "image_uri". The OK
 * button uploads that file on a background thread together with the user id from the AppointEntity
 * passed as "data". The handler then shows the outcome on the main thread. A category and a photo
 * must both be chosen before OK, because the upload reads type and image_uri.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.photo.RegisterAddPhotoActivity;
import com.quabera.time2face.entity.AppointEntity;
import com.quabera.time2face.net.UploadImage;
import com.quabera.time2face.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Dialog
 */
public class ChatPhotoDialogActivity extends Activity implements View.OnClickListener {	
	/**
	 * The four category buttons act as a single-choice group, and btOk3 sends the upload.
	 */
	private Button mypicture_jubaobt1, mypicture_jubaobt2,
			mypicture_jubaobt3, mypicture_jubaobt4,btOk3;
    /**
     * type holds the code of the last tapped category and stays null until one is tapped; url is
     * the endpoint passed to UploadImage and already ends with the query separator.
     */
    private String type, url = "http://www.app-server.example/api/addcomplaint.php?";
	/**
	 * Appointment passed in the "data" extra; only its user id is used, and it is sent as
	 * complaintuserid.
	 */
	AppointEntity ae;
	Map<String, String> params;
	/**
	 * Set in onActivityResult from the photo screen's reply and turned into a File path when OK is
	 * pressed.
	 */
	private String image_uri;
	private Bitmap photo = null;
	public static Bitmap ResultListener;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mychat_jubaodialog);
		initView();
	}
	
	private void initView() {
		ae = (AppointEntity) getIntent().getSerializableExtra("data");
		mypicture_jubaobt1 = (Button) findViewById(R.id.mypicture_jubaobt1);
		mypicture_jubaobt2 = (Button) findViewById(R.id.mypicture_jubaobt2);
		mypicture_jubaobt3 = (Button) findViewById(R.id.mypicture_jubaobt3);
		mypicture_jubaobt4 = (Button) findViewById(R.id.mypicture_jubaobt4);
		btOk3 = (Button) findViewById(R.id.mypicture_jubaobtok_id);
		mypicture_jubaobt1.setOnClickListener(ChatPhotoDialogActivity.this);
		mypicture_jubaobt2.setOnClickListener(ChatPhotoDialogActivity.this);
		mypicture_jubaobt3.setOnClickListener(ChatPhotoDialogActivity.this);
		mypicture_jubaobt4.setOnClickListener(ChatPhotoDialogActivity.this);
		
		btOk3.setOnClickListener(ChatPhotoDialogActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each category case paints its own button yellow with login_text text and the other three
		// the reverse, so exactly one button looks selected, then sets type and opens the photo
		// screen.
		case R.id.mypicture_jubaobt1:
			mypicture_jubaobt1.setBackgroundResource(R.color.yellow);
			mypicture_jubaobt2.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt3.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt4.setBackgroundResource(R.color.login_text);
			
			mypicture_jubaobt1.setTextColor(getResources().getColor(R.color.login_text));
			mypicture_jubaobt2.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt3.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt4.setTextColor(getResources().getColor(R.color.yellow));
			// Buttons 1 to 4 map to type codes "3", "4", "5" and "6"; ComplaintsActivity posts to
			// the same endpoint with "7".
			type="3";
			Intent i = new Intent(ChatPhotoDialogActivity.this,RegisterAddPhotoActivity.class);
			// Request code 1 is the value onActivityResult checks before reading image_uri.
			startActivityForResult(i, 1);
			break;
		case R.id.mypicture_jubaobt2:
			mypicture_jubaobt1.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt2.setBackgroundResource(R.color.yellow);
			mypicture_jubaobt3.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt4.setBackgroundResource(R.color.login_text);
			
			mypicture_jubaobt1.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt2.setTextColor(getResources().getColor(R.color.login_text));
			mypicture_jubaobt3.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt4.setTextColor(getResources().getColor(R.color.yellow));
			
			type="4";
			Intent i1 = new Intent(ChatPhotoDialogActivity.this,RegisterAddPhotoActivity.class);
			startActivityForResult(i1, 1);
			break;
		case R.id.mypicture_jubaobt3:
			mypicture_jubaobt1.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt2.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt3.setBackgroundResource(R.color.yellow);
			mypicture_jubaobt4.setBackgroundResource(R.color.login_text);
			
			mypicture_jubaobt1.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt2.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt3.setTextColor(getResources().getColor(R.color.login_text));
			mypicture_jubaobt4.setTextColor(getResources().getColor(R.color.yellow));
			
			type="5";
			Intent i2 = new Intent(ChatPhotoDialogActivity.this,RegisterAddPhotoActivity.class);
			startActivityForResult(i2, 1);
			break;
		case R.id.mypicture_jubaobt4:
			mypicture_jubaobt1.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt2.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt3.setBackgroundResource(R.color.login_text);
			mypicture_jubaobt4.setBackgroundResource(R.color.yellow);
			
			mypicture_jubaobt1.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt2.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt3.setTextColor(getResources().getColor(R.color.yellow));
			mypicture_jubaobt4.setTextColor(getResources().getColor(R.color.login_text));
			
			type="6";
			Intent i3 = new Intent(ChatPhotoDialogActivity.this,RegisterAddPhotoActivity.class);
			startActivityForResult(i3, 1);
			break;
		case R.id.mypicture_jubaobtok_id:
			// A new map is built on each press and stored in the field that the upload thread
			// reads.
			params = new HashMap<String, String>();
			params.put("complaintuserid", ae.getUserid());
			// If no category was tapped, String.valueOf turns the null type into the text "null".
			params.put("type", String.valueOf(type));
			Log.e("", "getUserid   ====   "+ae.getUserid());
			Log.e("", "type   ====   "+type);
			// The upload runs off the main thread, and it reports back only through handler
			// messages so the toasts run on the UI thread.
			new Thread() {
				@Override
				public void run() {
					try {
						int a = UploadImage.updatePicturedate(ChatPhotoDialogActivity.this,
								url, new File(Uri.parse(image_uri).getPath()),
								params);
						Log.e("", "a   ====   "+a);
						// Only a return value of 0 counts as success; any other value, or any
						// exception, posts message 1.
						if (a==0) {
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
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Message 0 toasts and closes the dialog, while message 1 toasts and leaves it open so the
	 * user can retry.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:				
				ToastUtil.showShort(ChatPhotoDialogActivity.this, "发起成功！");
				finish();
				break;
			case 1:
				ToastUtil.showShort(ChatPhotoDialogActivity.this, "发起失败，请重试！");
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only replies to request 1 that carry data replace image_uri, so a reply with no data
		// keeps the earlier photo.
		if (requestCode == 1 && data != null) {
			image_uri = data.getExtras().getString("image_uri");
			Log.e("", "image_uri==="+image_uri);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the dialog explicitly before the default key handling runs.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
