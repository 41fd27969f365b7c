/*
 * Builds a signed GET query for a business-search web API and fetches it on a new thread, handing
 * the raw response text to the listener on the main thread. buildQuery sorts the parameters,
 * computes sign over the unencoded keys and values, then appends the URL-encoded pairs after
 * appkey and sign. getInstance lazily creates one shared instance. The protected constructor lets
 * a subclass aim the same request code at another endpoint.
 */
package com.quabera.time2face.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 大众点评开放平台 v1 商户搜索：签名后 GET，子线程请求，主线程回调返回的原文。
 * 签名 = SHA-1(appSecret + 按 key 排序的 key+value + appSecret) 的大写十六进制。
 */
public class HttpUrls {

	public interface DataResultListener {
		void receiveSearchResult(String result);
	}

	public static final String APP_KEY = "YOUR_DIANPING_APP_KEY";
	public static final String API_HOST = "http://api.dianping.com/v1/business/";
	private static final String TAG = "HttpUrls";
	private static HttpUrls sInstance;

	private final String mApiUrl;

	protected HttpUrls(String apiUrl) {
		mApiUrl = apiUrl;
	}

	public static synchronized HttpUrls getInstance() {
		if (sInstance == null) {
			sInstance = new HttpUrls(API_HOST + "find_businesses");
		}
		return sInstance;
	}

	public void searchServerData(Map<String, String> params, String appSecret, String encoding,
			final DataResultListener listener) throws Exception {
		// The URL is built on the calling thread, so an unsupported encoding throws from this
		// method, not from the thread.
		final String url = mApiUrl + "?" + buildQuery(params, appSecret, encoding);
		final String enc = encoding;
		new Thread(new Runnable() {
			public void run() {
				try {
					final String body = get(url, enc);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							if (listener != null) listener.receiveSearchResult(body);
						}
					});
				} catch (Exception e) {
					// On any failure only a log line is written; the listener is not called.
					Log.e(TAG, "request failed: " + url, e);
				}
			}
		}).start();
	}

	/** appkey=…&sign=…&各参数（值按 encoding 编码） */
	static String buildQuery(Map<String, String> params, String appSecret, String encoding) throws Exception {
		// TreeMap orders keys ascending, the order both the sign and the query use.
		Map<String, String> sorted = new TreeMap<String, String>(params);
		StringBuilder query = new StringBuilder("appkey=").append(URLEncoder.encode(APP_KEY, encoding));
		query.append("&sign=").append(sign(sorted, appSecret));
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			query.append('&').append(URLEncoder.encode(e.getKey(), encoding)).append('=')
					.append(URLEncoder.encode(e.getValue(), encoding));
		}
		return query.toString();
	}

	public static String sign(Map<String, String> params, String appSecret) throws Exception {
		StringBuilder plain = new StringBuilder(appSecret);
		// E.g. params {q=tea, city=A} with secret S sign the text "ScityAqteaS".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			plain.append(e.getKey()).append(e.getValue());
		}
		plain.append(appSecret);
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(plain.toString().getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Each byte becomes two upper-case hex digits, 40 characters for the 20-byte SHA-1
			// digest.
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	private static String get(String address, String encoding) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Status 400 and above read the error body, so such bodies also reach the listener.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) throw new Exception("HTTP " + conn.getResponseCode() + " without body");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The response is decoded with the same encoding as the query values.
			return out.toString(encoding);
		} finally {
			conn.disconnect();
		}
	}
}
