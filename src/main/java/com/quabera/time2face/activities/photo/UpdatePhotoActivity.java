/*
 * Sets up the base uploader to replace an existing file. It uses the edit endpoint and sends the
 * file_id and file_type extras as the "fileid" and "filetype" form fields.
 */
package com.quabera.time2face.activities.photo;

import android.os.Bundle;

import java.util.HashMap;

/**
 * <p>
 * 头像上传
 */
public class UpdatePhotoActivity extends UploadPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = "http://www.datingapp.example/api/editfile.php";
		mParams = new HashMap<String, String>();
		// Both extras must be present: a missing bundle throws, and a missing key puts null into
		// mParams.
		Bundle bundle = getIntent().getExtras();
		String fileId = bundle.getString(EXTRAS_FILE_ID);
		String type = bundle.getString(EXTRAS_FILE_TYPE);
		mParams.put("fileid", fileId);
		mParams.put("filetype", type);
	}
}
