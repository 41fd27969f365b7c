/*
 * An ImageView that shows a picture from a URL. It first tries a cached copy on external storage,
 * and otherwise downloads the picture on a background AsyncTask that also writes the file to that
 * cache. Each asyncLoadBitmapFromUrl overload resolves a cache path and decodes it with
 * getLoacalBitmap; on a miss it cancels any earlier task and starts a new AsyncLoadImage. The
 * task's result goes to one of two executeBitmap overloads, chosen by whether its http field was
 * set: the int form sets a rounded thumbnail as the background, and the boolean form sets it as
 * the image. Every setImage* override cancels the pending task, so a late download cannot replace
 * an image set directly.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quabera.time2face.utils.ImgUtil;
import com.quabera.time2face.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AsyncImageView3 extends ImageView {
	/**
	 * 异步加载图片工具
	 */
	private AsyncLoadImage mAsyncLoad;
	/** 是否以圆角显示 */
	private boolean roundcorner;
	private int borderwidth;
	private int co;
	private Context context;
	private int wh= 50;
	/**
	 * Side length passed to ThumbnailUtils.extractThumbnail, so each rounded result is a 100 by
	 * 100 center-cropped square.
	 */
	private int wh_big= 100;
	/**
	 * Passed to ImgUtil.toRoundCorner by the boolean executeBitmap; the int overload passes the
	 * literal 8 instead.
	 */
	private int scale = 8;

	public AsyncImageView3(Context context) {
		super(context);
		this.context = context;
	}

	public AsyncImageView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AsyncImageView3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void setImageResource(int resId) {
		cancelLoad();
		super.setImageResource(resId);
	}

	@Override
	public void setImageURI(Uri uri) {
		cancelLoad();
		super.setImageURI(uri);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		cancelLoad();
		// Forces FIT_XY for every bitmap, including those delivered by executeBitmap, so the
		// square thumbnail is stretched to the view bounds.
		setScaleType(ImageView.ScaleType.FIT_XY);
		super.setImageBitmap(bitmap);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		cancelLoad();
		super.setImageDrawable(drawable);
	}

	public void cancelLoad() {
		if (this.mAsyncLoad != null) {
			// cancel(true) may interrupt the download thread; a cancelled AsyncTask gets
			// onCancelled instead of onPostExecute, so its bitmap is never shown.
			this.mAsyncLoad.cancel(true);
			this.mAsyncLoad = null;
		}
	}

	/** 优先读取本地缓存，否则异步请求网络Bitmap并缓存 */
	public void asyncLoadBitmapFromUrl(String imgUrl, String saveFileName,
			boolean roundcorner) {
		this.roundcorner = roundcorner;
		// Rejects null, empty and slash-free URLs; equals on a literal tolerates null, and the
		// null test runs before contains is called.
		if("".equals(imgUrl)|| imgUrl== null || !imgUrl.contains("/")||"".equals(imgUrl.substring(imgUrl.lastIndexOf('/')))){
			return;
		}
		// The cache path is the SD image directory joined with the caller's file name, and the
		// same path is handed to the task so the download is saved where the next call will look.
		Bitmap bitmap= getLoacalBitmap(PathUtil.getSDImagePath()+ saveFileName);
		if (bitmap != null) {
			executeBitmap(bitmap, roundcorner);
		} else {
			// Cancelling the previous task before replacing it means only the most recent request
			// can reach onPostExecute.
			if (mAsyncLoad != null) {
				mAsyncLoad.cancel(true);
			}
			mAsyncLoad = new AsyncLoadImage();
			mAsyncLoad.execute(imgUrl, PathUtil.getSDImagePath()+ saveFileName);
		}
	}

	/** 优先读取本地缓存，否则异步请求网络Bitmap并缓存 */
	public void asyncLoadBitmapFromUrl(String imgUrl, boolean roundcorner) {
		this.roundcorner = roundcorner;
		if("".equals(imgUrl)|| imgUrl== null || !imgUrl.contains("/")||"".equals(imgUrl.substring(imgUrl.lastIndexOf('/')))){
			return;
		}
		// Here the cache name comes from the URL itself, e.g. "a/b/face.png" maps to
		// getSDImagePath() + "/face.png".
		Bitmap graw_db = getLoacalBitmap(getSaveImageName(imgUrl));
		if (graw_db != null) {
			executeBitmap(graw_db, roundcorner);
		} else {
			if (mAsyncLoad != null) {
				mAsyncLoad.cancel(true);
			}
			mAsyncLoad = new AsyncLoadImage();
			mAsyncLoad.execute(imgUrl, getSaveImageName(imgUrl));
		}
	}

	/**
	 * Variant for the background display path: it leaves the roundcorner field alone and instead
	 * records http on the task, which routes the result to executeBitmap(Bitmap, int).
	 */
	public void asyncLoadBitmapFromUrl(String imgUrl, int http, String saveFileName) {
		if ("".equals(imgUrl) || null==imgUrl || null==imgUrl || "".equals(imgUrl)) {
			return;
		}
		int index = imgUrl.lastIndexOf('/');
		if(index < 0 || "".equals(imgUrl.substring(index))){
			return;
		}

		Bitmap bitmap= getLoacalBitmap(PathUtil.getSDImagePath()+ saveFileName);
		if (bitmap != null) {
			executeBitmap(bitmap, http);
		} else {
			if (mAsyncLoad != null) {
				mAsyncLoad.cancel(true);
			}
			mAsyncLoad = new AsyncLoadImage();
			// Set before execute so the value is already in place when onPostExecute runs on the
			// UI thread.
			mAsyncLoad.http = http;
			mAsyncLoad.execute(imgUrl, PathUtil.getSDImagePath()+ saveFileName);
		}
	}

	public String getSaveImageName(String imgUrl) {
		// Returns "" for empty or slash-free input; otherwise keeps the last slash and everything
		// after it, so the file name carries its leading separator.
		return TextUtils.isEmpty(imgUrl)?"":imgUrl.lastIndexOf('/')<0
				?"":PathUtil.getSDImagePath()+ imgUrl.substring(imgUrl.lastIndexOf('/'));
	}

	/**
	 * The first stream is written to fileName by saveImage, and any failure there is printed and
	 * ignored; a second connection is then opened and decoded, so the returned bitmap does not
	 * depend on whether the save worked. An IOException from opening a connection propagates to
	 * doInBackground.
	 */
	public Bitmap getBitmapFromURL(String imgUrl, String fileName)
			throws IOException {
		InputStream is = getBitmapInputStreamFromUrl(imgUrl);
		try{
		File file = new File(fileName);
		file = saveImage(is, fileName);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		InputStream iss = getBitmapInputStreamFromUrl(imgUrl);
		Bitmap bitmap;
		try {
			// decodeStream yields null for data it cannot decode, and onPostExecute then leaves
			// the view unchanged.
			bitmap = BitmapFactory.decodeStream(iss);
		} finally {
			if (iss != null) {
				try {
					iss.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private InputStream getBitmapInputStreamFromUrl(String imgUrl)
			throws IOException {
		URL url = new URL(imgUrl);
		InputStream content = null;
		URLConnection con = url.openConnection();
		if (con == null) {
			return null;
		}
		// Waits up to 25 s to connect and 90 s on a read before throwing SocketTimeoutException,
		// which is an IOException.
		con.setConnectTimeout(25 * 1000);
		con.setReadTimeout(90 * 1000);
		content = con.getInputStream();
		return content;
	}

	/** 保存到文件；仅在无法创建文件时返回null */
	private File saveImage(InputStream input, String fileName) {
		File result = null;
		if (fileName.trim() != "" && input != null) {
			result = new File(fileName);
			OutputStream output = null;
			try {
				result.getParentFile().mkdirs();
				// Removing an existing file first lets createNewFile succeed, since it returns
				// false when the path already exists.
				if (result.exists() && result.isFile()) {
					result.delete();
				}
				if (!result.createNewFile()) {
					return null;
				}
				output = new FileOutputStream(result);
				byte[] data = new byte[4096];
				int numread;
				// Copies in 4096-byte chunks until read returns -1 at end of stream.
				while ((numread = input.read(data)) != -1) {
					output.write(data, 0, numread);
				}
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed copy deletes the partial file, but result still holds the File, so a
				// non-null return does not prove the file exists.
				result.delete();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	private class AsyncLoadImage extends AsyncTask<String, Integer, Bitmap> {
		private boolean isCancel = false;
		/**
		 * Null unless the three-argument overload sets it; onPostExecute uses it to choose the
		 * executeBitmap overload.
		 */
		private Integer http;

		@Override
		protected Bitmap doInBackground(String... params) {
			if (isCancel) {
				return null;
			}
			Bitmap output = null;
			String imgUrl = params[0];
			String saveFileName = params[1];
			try {
				output = getBitmapFromURL(imgUrl, saveFileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return output;
		}

		@Override
		protected void onCancelled() {
			isCancel = true;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (isCancel) {
				return;
			}
			if (result != null) {
				if (http != null) {
					executeBitmap(result, http.intValue());
				} else {
					executeBitmap(result, roundcorner);
				}
			}
		}
	}
	/**
	 * Returns null when the file is missing or cannot be decoded; a FileNotFoundException between
	 * the exists check and opening is printed and also yields null.
	 */
	public Bitmap getLoacalBitmap(String url) {
		
		Bitmap bitmap = null;
		if("".equals(url)||url==null|| "".equals(url.substring(url.lastIndexOf('/')))){
			return null;
		}
		File file=new File(url);
		if(file.exists()){
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				try {
					bitmap = BitmapFactory.decodeStream(fis);
				} finally {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return bitmap;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	private void executeBitmap(Bitmap bitmap, int roundcorner) {
		if (bitmap != null) {
		    // Crops to a wh_big square, passes it with 8 to ImgUtil.toRoundCorner and sets the
		    // result as the background drawable rather than the image content.
		    Bitmap b = ImgUtil.toRoundCorner(ThumbnailUtils.extractThumbnail(bitmap, wh_big, wh_big), 8);
		    Drawable d = new BitmapDrawable(b);
		    setBackgroundDrawable(d);
		}
	}
	
	/** 将网络图片 设置到控件上 */
	private void executeBitmap(Bitmap bitmap, boolean roundcorner) {
		if (bitmap != null) {
			// Going through setImageBitmap also applies FIT_XY and calls cancelLoad, which clears
			// mAsyncLoad once its result has been delivered.
			if(roundcorner){
				Bitmap b = ImgUtil.toRoundCorner(ThumbnailUtils.extractThumbnail(
						bitmap, wh_big, wh_big), scale);
				setImageBitmap(b);
			}else{
				setImageBitmap(bitmap);
			}
		}
	}
	
}
