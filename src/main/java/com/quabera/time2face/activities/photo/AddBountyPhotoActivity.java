/*
 * Returns the cropped photo to the caller instead of uploading it. The bitmap goes into the static
 * EstablishDateActivity.sImage, and the result carries only the camera flag, with code 200, the
 * RESULT_OK defined by UploadPhotoActivity.
 */
package com.quabera.time2face.activities.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quabera.time2face.activities.establishdate.EstablishDateActivity;

/**
 * 添加悬赏图片
 */
public class AddBountyPhotoActivity extends UploadPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void hanldePicUpload(Bitmap image, String isCamera) {
		Bundle data = new Bundle();
		// The bitmap is passed through a static field, not through the intent.
		EstablishDateActivity.sImage = image;
		data.putString("isCamera", isCamera);
		final Intent intent = new Intent();
		intent.putExtras(data);
		setResult(RESULT_OK, intent);
		finish();
	}
}
