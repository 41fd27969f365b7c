/*
 * Full-screen image viewer that extends Activity directly, not BaseActivity: a path to an existing
 * file is decoded locally at reduced size, anything else goes to the application's Volley
 * ImageLoader as a URL, and a tap on the root layout closes the screen.
 */
package com.quabera.time2face.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quabera.time2face.R;
import com.quabera.time2face.global.T2FApplication;

import java.io.File;

/**
 * 全屏查看聊天图片：extra "formatpic" 为本地路径或网址，点击关闭
 */
public class ImageShower extends Activity {

	private static final int MAX_SIDE = 1280;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);

		ImageView ivImage = (ImageView) findViewById(R.id.iv_image_shower);
		String formatpic = getIntent().getStringExtra("formatpic");

		if (!TextUtils.isEmpty(formatpic)) {
			if (new File(formatpic).exists()) {
				ivImage.setImageBitmap(decodeFile(formatpic));
			} else {
				((T2FApplication) getApplication()).getImageLoader().get(formatpic,
						com.android.volley.toolbox.ImageLoader.getImageListener(ivImage, 0, 0));
			}
		}

		findViewById(R.id.rlyt_image_shower).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 按屏幕大小缩小后解码，避免大图占满内存 */
	private static android.graphics.Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size until both sides fit within MAX_SIDE; e.g. for 4000x3000, sample
		// 2 still gives 2000 and 1500, both over 1280, while sample 4 gives 1000x750, so it
		// decodes at a quarter of each side.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
