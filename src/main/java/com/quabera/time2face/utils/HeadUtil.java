package com.quabera.time2face.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/** Starts the picture choice for an avatar or photo. */
public class HeadUtil {

	/** Request code of the gallery pick; the result's getData() is the picked image. */
	public static final int REQUEST_GALLERY = 2;

	private final Activity mActivity;

	public HeadUtil(Activity activity) {
		mActivity = activity;
	}

	/** Opens the gallery to pick one image; the result comes to onActivityResult with code 2. */
	public void pickfromCameraSet() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, REQUEST_GALLERY);
	}
}
