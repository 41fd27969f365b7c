/*
 * Pairs an in-memory Bitmap with an iscamera string; its accessors spell the flag IsCamera, unlike
 * the Iscamera accessors in MypictureEntity.
 */
package com.quabera.time2face.entity;

import android.graphics.Bitmap;

public class MyPersonPictureEntity {

	private Bitmap bitmap;
	private String iscamera;

	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getIsCamera() {
		return iscamera;
	}
	public void setIsCamera(String iscamera) {
		this.iscamera = iscamera;
	}
	
}
