package com.quabera.time2face.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;

import com.quabera.time2face.entity.ContactInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Common helpers: images, file names, screen units, storage and the phone's contacts. */
public class CommenUtils {

	private static final int MAX_IMAGE_KB = 200;
	private static final int MAX_IMAGE_SIDE = 1024;

	/** The bitmap as a Base64 JPEG text (no line breaks). */
	public static String getImageString(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** The file name of a path without its folder and extension: "a/b/smile.png" → "smile". */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** Pixels to density-independent pixels. */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** Decode options that sample an image file of the given byte size down to about 200 KB. */
	public static BitmapFactory.Options getPropertyOptions(long size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sample = 1;
		while (size / 1024 / ((long) sample * sample) > MAX_IMAGE_KB) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		return options;
	}

	/** A new bitmap holding the image JPEG-compressed to at most about 100 KB. */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() / 1024 > 100 && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
		return bitmap != null ? bitmap : image.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Decodes an image file sampled down so that its longer side is at most 1024 pixels. */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("Cannot decode image " + path);
		}
		return bitmap;
	}

	/** The image scaled into an x by y bitmap with corners rounded by outerRadiusRat pixels. */
	public static Bitmap createFramedPhoto(int x, int y, Bitmap image, int outerRadiusRat) {
		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, x, y), outerRadiusRat, outerRadiusRat, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(0, 0, x, y), paint);
		return output;
	}

	/** The phone's contacts with a number (name and number), or null if they cannot be read. */
	public static List<ContactInfo> getContactInfos(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor;
		try {
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		} catch (RuntimeException e) {
			return null;
		}
		if (cursor == null) {
			return null;
		}
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		try {
			while (cursor.moveToNext()) {
				String phone = cursor.getString(1);
				if (TextUtils.isEmpty(phone)) {
					continue;
				}
				String name = cursor.getString(0);
				ContactInfo info = new ContactInfo();
				info.setPhone(phone.replace(" ", "").replace("-", ""));
				info.setName(TextUtils.isEmpty(name) ? info.getPhone() : name);
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Whether external storage is mounted. */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** External storage root if mounted, else the data folder; ends with "/". */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
