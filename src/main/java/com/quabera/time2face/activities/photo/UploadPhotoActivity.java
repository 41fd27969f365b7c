/*
 * Lets the user take a photo or pick one from the album, crops it to a 720 by 720 square written
 * to a temp JPEG file in the cache, and uploads that file as a multipart POST. Control runs from
 * onClick to the camera (request 1) or the album helper (treated as request 2), then to
 * onActivityResult, which calls cropImageUri (request 3). When the crop returns, decodeUriAsBitmap
 * loads the file and createBase64String passes the bitmap through mHandler to hanldePicUpload.
 * mImageUri is shared by every stage: it is the camera output, the crop output and the file that
 * is uploaded. Subclasses either override hanldePicUpload to return the photo, or set mUrl and
 * mParams in onCreate, which updatePicture reads.
 */
package com.quabera.time2face.activities.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.R;
import com.quabera.time2face.activities.BaseActivity;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.net.CustomMultiPartEntity;
import com.quabera.time2face.utils.HeadUtil;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.quabera.time2face.widget.CircleProgressBar;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * <p>
 * 上传图片
 */
public abstract class UploadPhotoActivity extends BaseActivity {

	/**
	 * This value, 200, hides Activity.RESULT_OK (-1) here and in subclasses. setResult(RESULT_OK)
	 * therefore sends 200, and onActivityResult must name android.app.Activity.RESULT_OK to test
	 * the platform result.
	 */
	public static final int RESULT_OK = 200;
	/**
	 * A relative path, resolved under the external cache directory or, if that is missing, the
	 * internal one.
	 */
	public static final String TEMP_FILE = "temp/photo.jpg"; // 临时文件存放
	public static final String EXTRAS_FILE_ID = "file_id";
	public static final String EXTRAS_FILE_TYPE = "file_type";
	private RelativeLayout mRlytBtnContainer;
	private CircleProgressBar mProgress;
	private HeadUtil mHeadUtil;
	private String errorMsg;
	/**
	 * Set to 1 after the camera and 0 after the album. It is sent as the string "1" or "0" in the
	 * iscamera form field.
	 */
	private int mIsCamera; // 取决于上传意图图片的来源
	protected Uri mImageUri; // 图片存放本地地址的uri
	/**
	 * Must be non-null before an upload starts, because updatePicture iterates over it.
	 */
	protected Map<String, String> mParams; // 表单里面的参数
	protected String mUrl;
	/**
	 * Filled from the entity length before the request runs, so the progress listener can divide
	 * by it. For example, 5000 of 20000 bytes gives 25.
	 */
	private long mTotalSize;
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there.
	 * That lets hanldePicUpload touch views and start an AsyncTask.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_OK:
				hanldePicUpload((Bitmap) msg.obj, String.valueOf(mIsCamera));
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upload_picture);
		initViews();
		// getExternalCacheDir() returns null when external storage is unavailable, so the internal
		// cache is used instead.
		File rootCache = getExternalCacheDir();
		if (rootCache == null) {
			rootCache = getCacheDir();
		}
		// 图片临时存放路径
		File file = new File(rootCache, TEMP_FILE);
		// Creates the "temp" directory and an empty file, so mImageUri points at a real file. An
		// IOException is only printed, and the uri is still set.
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		mImageUri = Uri.fromFile(file);
	}

	private void initViews() {
		mHeadUtil = new HeadUtil(this);
		// Three touch targets: take a photo, pick from the album, or tap the outer container to
		// close without a result.
		findViewById(R.id.rlyt_take_photo).setOnClickListener(this);
		findViewById(R.id.rlyt_upload_from_albums).setOnClickListener(this);
		findViewById(R.id.rlyt_upload_pic_container).setOnClickListener(this);
		mProgress = (CircleProgressBar) findViewById(R.id.circle_progress_bar);
		mRlytBtnContainer = (RelativeLayout) findViewById(R.id.rlyt_button_container);
		mProgress.setProgress(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyt_take_photo:
			// With EXTRA_OUTPUT set, the camera writes the full image into mImageUri rather than
			// returning a thumbnail in the intent.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			// 开启一个带有返回值的Activity，请求码为1（拍照）
			startActivityForResult(intent, 1);
			break;
		case R.id.rlyt_upload_from_albums:
			// The pick is left to HeadUtil; its result is handled below as request code 2.
			mHeadUtil.pickfromCameraSet();
			break;
		case R.id.rlyt_upload_pic_container:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Message.obtain();
		// 拍照返回
		if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
			mIsCamera = 1;
			// 裁剪相片
			cropImageUri(mImageUri, 720, 720, 3);
		}
		// Album and crop results are used only when an intent comes back; those branches do not
		// check resultCode.
		if (intent != null) {
			// 相册返回
			if (requestCode == 2) {
				mIsCamera = 0;
				// 裁剪相片
				cropImageUri(intent.getData(), 720, 720, 3);
			}
			// 裁剪返回
			if (requestCode == 3 && mImageUri != null) {
				// Reads the crop output from the file, since the crop is asked not to return data
				// in the intent.
				Bitmap photo = decodeUriAsBitmap(mImageUri);
				createBase64String(photo);
			}
		}
	}

	/**
	 * No encoding happens here. A new thread posts the bitmap to mHandler with code RESULT_OK
	 * (200), and the handler delivers it on the main thread.
	 */
	private void createBase64String(final Bitmap photo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(RESULT_OK, photo));
			}
		}).start();
	}

	/** 图片上传操作，在UI线程中执行 */
	protected void hanldePicUpload(final Bitmap image, final String isCamera) {
		(new AsyncTask<String, String, Boolean>() {
			@Override
			protected void onPreExecute() {
				// Hides the buttons during the upload so a second upload cannot be started from
				// them.
				mRlytBtnContainer.setVisibility(View.INVISIBLE);
				mProgress.setVisibility(View.VISIBLE);
			};

			@Override
			protected Boolean doInBackground(String... params) {
				// Any exception from updatePicture is logged and reported as failure (false).
				Boolean b = false;
				try {
					b = updatePicture(isCamera, mParams);
				} catch (Exception e) {
					Log.e(TAG, "upload error", e);
				}
				return b;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				if (success) {
					complain(R.string.upload_photo_success);
					// Sends result code 200 with no data intent.
					setResult(RESULT_OK);
					finish();
				} else {
					mRlytBtnContainer.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
					// errorMsg holds the server's "msg" from a rejected response. After an
					// exception or an unparsable reply, it keeps any earlier value or stays null,
					// and the generic text is shown.
					if (!TextUtils.isEmpty(errorMsg))
						complain(errorMsg);
					else
						complain(getString(R.string.upload_photo_fail));
				}
			};
		}).execute((String) null, null, null);
	}

	/** 指定图片 url，取出图片 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null if the file cannot be opened or decoded. Otherwise the bitmap is re-encoded
		// as JPEG at quality 50 and decoded again, so it carries that compression. The stream is
		// closed in finally.
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks for a 1:1 crop scaled to outputX by outputY and written to mImageUri, with
		// return-data false. For a camera photo, the source and destination are the same file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("output", mImageUri); // 指定获取Uri并根据指定Uri获取图片
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * <p>
	 * 上传图片
	 *
	 * @throws Exception
	 */
	protected boolean updatePicture(String isCamera, Map<String, String> params) throws Exception {

		// httpclient post请求的时候携带cookie
		CookieStore cookiestore = new BasicCookieStore();
		// Global.cookie is attached to the client's cookie store for this request only.
		cookiestore.addCookie(Global.cookie);

		HttpPost httpPost = new HttpPost(mUrl);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.setCookieStore(cookiestore);
		// Adds the stored session as an explicit PHPSESSID Cookie header when one exists.
		if (SharedpreferenceUtil.getSession(mContext) != null) {
			httpPost.setHeader("Cookie", "PHPSESSID=" + SharedpreferenceUtil.getSession(mContext));
		}
		// The listener receives the bytes written so far, and setProgressNotInUiThread is used
		// because this runs on the AsyncTask thread.
		CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				mProgress.setProgressNotInUiThread((int) ((num / (float) mTotalSize) * 100));
			}
		});
		// Each parameter becomes a text part; a null map throws here, which doInBackground reports
		// as failure.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			multipartContent.addPart(key, new StringBody(value));
		}
		// The file part is read from mImageUri's path, so the bitmap passed to hanldePicUpload is
		// not the data that gets sent.
		multipartContent.addPart("iscamera", new StringBody(isCamera));
		multipartContent.addPart("file", new FileBody(new File(mImageUri.getPath())));
		multipartContent.addPart("clientplatform", new StringBody("2"));
		// 安全验证
		String r = System.currentTimeMillis() + String.valueOf(new Random().nextInt()).replace("-", "");
		multipartContent.addPart("r", new StringBody(r));
		String version = SharedpreferenceUtil.getAppVersion(mContext);
		multipartContent.addPart("clientversion", new StringBody(version));
		// The token is the MD5 of r joined with a fixed suffix, sent next to r.
		multipartContent.addPart("token", new StringBody(Md5Util.md5(r + "YOUR_TOKEN_SALT")));
		httpPost.setEntity(multipartContent);
		// Read before execute, so mTotalSize is ready when the listener first fires.
		mTotalSize = multipartContent.getContentLength();
		JSONObject jsonObj = null;
		try {
			// Blocks until the response arrives. A body that does not parse is only printed, which
			// leaves jsonObj null and the result false.
			HttpResponse response = httpclient.execute(httpPost);
			try {
				jsonObj = JSON.parseObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Closes the client's connections even when execute throws; the exception still
			// reaches doInBackground.
			httpclient.getConnectionManager().shutdown();
		}
		if (jsonObj != null) {
			// Any code other than Constant.SUCCESS stores the server's message for onPostExecute
			// to show.
			if (jsonObj.getIntValue("code") == Constant.SUCCESS) {
				return true;
			} else {
				errorMsg = jsonObj.getString("msg");
			}
		}
		return false;
	}
}
