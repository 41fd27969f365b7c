/*
 * Pairs an emotion's name with its Bitmap; both are set only in the constructor, and null is not
 * rejected.
 */
package com.quabera.time2face.entity;

import android.graphics.Bitmap;

/**
 * 描述：表情（名称形如 [face1_001]，及其图片）
 */
public class Emotion {

	private String name;
	private Bitmap bitmap;

	public Emotion(String name, Bitmap bitmap) {
		this.name = name;
		this.bitmap = bitmap;
	}

	public String getName() {
		return name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
