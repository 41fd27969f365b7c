package com.quabera.time2face.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images lazily: from memory, else from a file cache, else from the network (saved to
 * the file cache), decoding a thumbnail in the background and showing it only if the ImageView
 * still waits for that URL (rows are recycled).
 */
public class ImageLoader {

	private static final int THUMB_SIZE = 150;

	private final LruCache<String, Bitmap> mMemory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private final Map<ImageView, String> mViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final File mCacheDir;

	public ImageLoader(Context context) {
		mCacheDir = new File(context.getCacheDir(), "lazylist");
		mCacheDir.mkdirs();
	}

	/**
	 * Shows url in imageView. With onlyFromCache the image is taken from the memory or file
	 * cache only, never downloaded (used while a list flings).
	 */
	public void DisplayImage(String url, ImageView imageView, boolean onlyFromCache) {
		if (TextUtils.isEmpty(url)) {
			mViews.remove(imageView);
			return;
		}
		mViews.put(imageView, url);
		Bitmap bitmap = mMemory.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			mExecutor.submit(new Loader(url, imageView, onlyFromCache));
		}
	}

	/** Empties the memory and the file cache. */
	public void clearCache() {
		mMemory.evictAll();
		File[] files = mCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private class Loader implements Runnable {
		private final String mUrl;
		private final ImageView mView;
		private final boolean mOnlyFromCache;

		Loader(String url, ImageView view, boolean onlyFromCache) {
			mUrl = url;
			mView = view;
			mOnlyFromCache = onlyFromCache;
		}

		@Override
		public void run() {
			if (!mUrl.equals(mViews.get(mView))) {
				return;
			}
			File file = new File(mCacheDir, String.valueOf(mUrl.hashCode()));
			Bitmap bitmap = decode(file);
			if (bitmap == null && !mOnlyFromCache && download(mUrl, file)) {
				bitmap = decode(file);
			}
			if (bitmap == null) {
				return;
			}
			mMemory.put(mUrl, bitmap);
			final Bitmap result = bitmap;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mUrl.equals(mViews.get(mView))) {
						mView.setImageBitmap(result);
					}
				}
			});
		}
	}

	private static boolean download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream in = conn.getInputStream();
			File tmp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
			OutputStream out;
			try {
				out = new FileOutputStream(tmp);
			} catch (Exception e) {
				in.close();
				conn.disconnect();
				throw e;
			}
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			return false;
		}
	}

	/** Decodes the file scaled down by a power of two to about THUMB_SIZE; null if unreadable. */
	private static Bitmap decode(File file) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		int scale = 1;
		while (o.outWidth / scale / 2 >= THUMB_SIZE && o.outHeight / scale / 2 >= THUMB_SIZE) {
			scale *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), o);
	}
}
