/*
 * Hands the cropped photo back to the caller instead of uploading it. The result holds the photo
 * as full-quality JPEG bytes, the temp file's uri string and the camera flag, and the bitmap is
 * also put into the static EstablishDateActivity.sImage. A null bitmap only shows a complaint and
 * leaves the screen open.
 */
package com.quabera.time2face.activities.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.establishdate.EstablishDateActivity;

import java.io.ByteArrayOutputStream;

/**
 * <p>
 * 注册上传图片
 */
public class RegisterAddPhotoActivity extends UploadPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void hanldePicUpload(Bitmap image, String isCamera) {
		if (image != null && !TextUtils.isEmpty(isCamera)) {
			ByteArrayOutputStream baos;
			baos = new ByteArrayOutputStream();
			// Quality 100 keeps the bytes as close as possible to the already recompressed bitmap.
			// The whole byte array travels inside the result intent.
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bitmapByte = baos.toByteArray();
			Bundle data = new Bundle();
			EstablishDateActivity.sImage = image;
			data.putByteArray("image", bitmapByte);
			// Callers can also read the file itself, which is the same temp file used as crop
			// output.
			data.putString("image_uri", mImageUri.toString());
			data.putString("isCamera", isCamera);
			final Intent intent = new Intent();
			intent.putExtras(data);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			complain(R.string.photo_cannot_find_photo);
		}
	}
}
