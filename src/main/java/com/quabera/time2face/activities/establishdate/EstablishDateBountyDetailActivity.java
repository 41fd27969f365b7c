/*
 * Second wizard screen, which collects a place, an image and a comment for the date. The place
 * comes from AddappointmentAllManActivity (request 0), which leaves its result in static Commants
 * fields. The image comes from RegisterAddPhotoActivity (request 1) through the returned extras
 * and the shared sImage. The establish button is enabled only when place, comment text and image
 * are all present. That check reruns after each text change and each returned result. doNext
 * passes the image path and comment to the reason screen.
 */
package com.quabera.time2face.activities.establishdate;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabera.time2face.R;
import com.quabera.time2face.activities.HomeActivity;
import com.quabera.time2face.activities.photo.RegisterAddPhotoActivity;
import com.quabera.time2face.utils.Commants;

public class EstablishDateBountyDetailActivity extends EstablishDateActivity {

	private EditText mEtComments;
	private Button mBtnEstablish, btn_choose_place;
	/**
	 * image_uri is never assigned in this class; the returned value goes into path instead.
	 */
	private String isCamera, image_uri;
	private String path;
	private ImageView imageView_add, mEtimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_establish_bounty_content);
		initViews();
	}

	private void initViews() {
		initTitle(mShouldBackToHome, "约会内容", getString(R.string.cancel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								HomeActivity.class);
						startActivity(intent);
						finish();
						setAimation(1);
					}
				});
		mBtnEstablish = (Button) findViewById(R.id.btn_establish);
		mEtimage = (ImageView) findViewById(R.id.et_comments);
		imageView_add = (ImageView) findViewById(R.id.imageView_add);
		btn_choose_place = (Button) findViewById(R.id.btn_choose_place);
		mEtComments = (EditText) findViewById(R.id.btn_choose_time);
		mEtComments.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shouldEstablishEnable();
			}
		});
		mBtnEstablish.setOnTouchListener(sTouchListener);
		mEtimage.setOnClickListener(this);
		mBtnEstablish.setOnClickListener(this);
		btn_choose_place.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_choose_place:
			Intent intent = new Intent(mContext,
					AddappointmentAllManActivity.class);
			// The place result is not read from the returned intent but from Commants in
			// onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.et_comments:
			Intent intent2 = new Intent(mContext,
					RegisterAddPhotoActivity.class);
			startActivityForResult(intent2, 1);
			break;
		case R.id.btn_establish:
			doNext();
			break;
		}
	}

	private void doNext() {
		Intent intent = new Intent(mContext,
				EstablishDateBountyReasonActivity.class);
		// path may still be null if no image was returned; the comment goes both as sDescription
		// and as the "formattitle" extra.
		intent.putExtra("path", path);
		intent.putExtra("formattitle", sDescription);
		startActivity(intent);
		setAimation(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so backing out of the place screen still copies whatever
		// Commants currently holds.
		if (requestCode == 0) {

			sDianPingId = Commants.dianpingid;
			sPlace = Commants.location;
			sLatitude = Commants.latitude;
			sLongitude = Commants.longitude;
			if (!TextUtils.isEmpty(sPlace)) {
				btn_choose_place.setText(sPlace);
			}
		} else if (requestCode == 1) {
			// Returning from the photo screen without an intent leaves the previous image and path
			// unchanged.
			if (data != null) {
				Bundle info = data.getExtras();
				path = info.getString("image_uri");
				isCamera = info.getString("isCamera");
				imageView_add.setVisibility(View.GONE);
				// The preview shows the shared sImage bitmap, not a decode of path.
				mEtimage.setImageBitmap(sImage);
				Log.e("", "isCamera===" + isCamera);
				Log.e("", "image_uri===" + image_uri);
			}
		}
		// Runs after every result, so a newly picked place or image can enable the button without
		// any text edit.
		shouldEstablishEnable();
	}

	/**
	 * Resolves the file path of a content URI into {@code path}.
	 */
	private void getImgFromDevice(Uri uri) {
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the DATA column of the first row; a null cursor, an empty result or a missing
			// column throws, the exception is logged, and path keeps its previous value.
			Cursor actualimagecursor = managedQuery(uri,proj,null, null,
					null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			path = actualimagecursor.getString(actual_image_column_index);
			Log.e(TAG, "path===   " + path);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	private void shouldEstablishEnable() {
		// Also stores the current text in sDescription, so doNext always sends the latest comment.
		sDescription = mEtComments.getText().toString();
		// All three are required; e.g. a place and text with no image keep the button disabled.
		if (!TextUtils.isEmpty(sPlace) && !TextUtils.isEmpty(sDescription)
				&& sImage != null) {
			mBtnEstablish.setEnabled(true);
		} else {
			mBtnEstablish.setEnabled(false);
		}
	}
}
