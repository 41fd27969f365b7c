/*
 * Scans a QR code from the camera preview. The camera opens on resume, after the permission is
 * asked for once on API 23 and up, and closes on pause; preview starts only when both camera and
 * surface exist, and whichever arrives second calls startPreview. Each frame's luminance plane
 * goes through ZXing's QRCodeReader, and the first decoded text sets mDone, is returned as
 * RESULT_OK in extra "result", and finishes the screen, so later frames are ignored.
 */
package com.quabera.time2face.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quabera.time2face.R;

/**
 * 扫一扫：打开相机预览，逐帧解析二维码，解析成功后以 RESULT_OK 返回，内容放在 extra "result"
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private static final int REQUEST_CAMERA = 1;
	private SurfaceView preview_view;
	private Camera mCamera;
	private boolean hasSurface;
	private boolean mDone;
	private boolean mPermissionRequested;
	/** 没有相机参数时使用的预览尺寸 */
	private int mWidth = 640, mHeight = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initTitle(false, "扫一扫");
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Asks only once per activity instance so a denial does not prompt again on every
			// resume; the result callback opens the camera if granted.
			if (!mPermissionRequested) {
				mPermissionRequested = true;
				requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			}
			return;
		}
		openCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				complain("没有相机权限");
			}
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "open camera failed", e);
			mCamera = null;
		}
		if (mCamera == null) {
			complain("无法打开相机");
			return;
		}
		try {
			// The camera's real preview size replaces the 640x480 fallback; if reading it throws,
			// the fallback stays.
			Camera.Size size = mCamera.getParameters().getPreviewSize();
			mWidth = size.width;
			mHeight = size.height;
		} catch (RuntimeException e) {
			Log.e(TAG, "preview size", e);
		}
		mCamera.setPreviewCallback(this);
		// If the surface does not exist yet, surfaceCreated starts the preview later.
		if (hasSurface) {
			startPreview(preview_view.getHolder());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "start preview failed", e);
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// Clearing the callback first stops onPreviewFrame from being called for a released
			// camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** 每一帧预览（NV21）：取亮度平面解析二维码 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || mDone) {
			return;
		}
		int w = mWidth, h = mHeight;
		if (camera != null) {
			try {
				Camera.Size size = camera.getParameters().getPreviewSize();
				w = size.width;
				h = size.height;
			} catch (RuntimeException e) {
				Log.e(TAG, "preview size", e);
			}
		}
		// The length must fit a luminance-only (w*h) or NV21 (w*h*3/2) frame, e.g. 640x480 gives
		// 307200 or 460800 bytes; otherwise a square side is guessed, first from w*w and then from
		// the luminance part of an NV21 frame.
		if (data.length != w * h && data.length != w * h * 3 / 2) {
			// 尺寸未知时按正方形帧处理
			w = (int) Math.round(Math.sqrt(data.length));
			if (w * w != data.length) {
				w = (int) Math.round(Math.sqrt(data.length * 2 / 3));
			}
			h = w;
		}
		String text = decode(data, w, h);
		if (text != null) {
			mDone = true;
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private static String decode(byte[] data, int width, int height) {
		// Only the first width*height bytes, the Y plane, are read, so shorter data cannot be
		// decoded.
		if (width <= 0 || height <= 0 || data.length < width * height) {
			return null;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					0, 0, width, height, false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
