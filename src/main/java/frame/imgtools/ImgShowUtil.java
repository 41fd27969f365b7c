package frame.imgtools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a web image in an ImageView: downloads it once into the image cache folder (file named
 * after {@code name}), decodes it sampled down to about the size asked and sets it on the main thread.
 */
public class ImgShowUtil implements ImgBean {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	private final String mUrl;
	private final String mName;
	private int mSize;

	public ImgShowUtil(String url, String name) {
		mUrl = url;
		mName = name;
	}

	@Override
	public String[] getImageDownUrl() {
		return new String[] { mUrl };
	}

	/** Shows the cached image, if there is one, at the last size asked (full size if none). */
	@Override
	public void setCover(ImageView localImage) {
		Bitmap bitmap = decode(cacheFile(), mSize);
		if (bitmap != null && localImage != null) {
			localImage.setImageBitmap(bitmap);
		}
	}

	/** Loads the image (cache, else the web) sampled down so its shorter side is near {@code size} px. */
	public void setCoverDownCompress(final ImageView view, final int size) {
		if (view == null || TextUtils.isEmpty(mUrl)) {
			return;
		}
		mSize = size;
		view.setTag(mUrl);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				File file = cacheFile();
				if (!file.exists()) {
					download(file);
				}
				final Bitmap bitmap = decode(file, size);
				if (bitmap == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (mUrl.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private File cacheFile() {
		return new File(PathUtil.getSDImagePath() + Md5Util.md5(mName != null ? mName : mUrl));
	}

	private void download(File file) {
		File part = new File(file.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return;
				}
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				part.renameTo(file);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			part.delete();
		}
	}

	private static Bitmap decode(File file, int size) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		if (size > 0) {
			while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
