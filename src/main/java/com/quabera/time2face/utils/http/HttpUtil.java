/*
 * post copies the caller's parameters, fills in the common fields the caller left out and reads
 * the saved session, then runs execute on a shared cached thread pool. execute sends the form with
 * cookies from the shared store or the saved session id, saves any Set-Cookie answers and returns
 * the body. fastjson parses that body, and deliver picks the callback on the main thread. The
 * cookie helpers are synchronized on the class and share Global.cookieStore, Global.cookie,
 * ModelContext and the saved session, so a session set by one answer goes out with later requests.
 */
package com.quabera.time2face.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.entity.FailureResult;
import com.quabera.time2face.global.Global;
import com.quabera.time2face.models.ModelContext;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.MyPreference;
import com.quabera.time2face.utils.SharedpreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Form POST to the app server, off the main thread, with the session cookie and the common
 * fields (clientplatform, r, clientversion, token). The answer is the envelope
 * {"code":..,"msg":..,"val":..}; callbacks run on the main thread.
 */
public class HttpUtil {

	public interface CallbackListener {
		/** code 200: the whole envelope. */
		void onSuccess(JSONObject result);

		/** any other code, with the envelope's code and msg. */
		void onFailed(FailureResult result);

		/** no answer or no JSON answer. */
		void onConnectionFaild();
	}

	public static final String SESSION_COOKIE = "PHPSESSID";
	private static final String TOKEN_SALT = "TOKEN_SALT_PLACEHOLDER";
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * params may be null; it is only copied, so the caller's map is not changed.
	 */
	public void post(Context context, final String url, HashMap<String, String> params,
			final CallbackListener listener) {
		// The background task and cookie saving keep the application context when there is one
		// rather than the caller's context.
		final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final Map<String, String> form = new HashMap<String, String>();
		if (params != null) {
			form.putAll(params);
		}
		// E.g. millis 1000 and nextInt -42 give "100042"; the minus sign is dropped.
		String r = System.currentTimeMillis() + String.valueOf(new Random().nextInt()).replace("-", "");
		// Values from params win; each common field is added only when absent.
		putIfAbsent(form, "clientplatform", "2");
		putIfAbsent(form, "r", r);
		putIfAbsent(form, "clientversion", SharedpreferenceUtil.getAppVersion(ctx));
		// The token is computed after r is settled, so it hashes whichever r is sent, the caller's
		// or the generated one.
		putIfAbsent(form, "token", Md5Util.md5(form.get("r") + TOKEN_SALT));
		// The session is read here on the calling thread, before the task runs.
		final String session = SharedpreferenceUtil.getSession(ctx);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				JSONObject json = null;
				try {
					json = JSON.parseObject(execute(ctx, fullUrl(url), form, session));
				} catch (Exception e) { // I/O error or a body that is not JSON
					json = null;
				}
				// A null result makes deliver call onConnectionFaild.
				final JSONObject result = json;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						deliver(ctx, result, listener);
					}
				});
			}
		});
	}

	private static void deliver(Context ctx, JSONObject result, CallbackListener listener) {
		if (result == null) {
			if (listener != null) listener.onConnectionFaild();
			return;
		}
		int code = result.getIntValue("code");
		// The session-invalid flag is saved before the listener check, so it is set even without a
		// listener.
		if (code == Constant.LOGIN_NOT) {
			MyPreference.putBoolean(ctx, "sessioninvalid", true);
		}
		if (listener == null) {
			return;
		}
		if (code == Constant.SUCCESS) {
			listener.onSuccess(result);
		} else {
			FailureResult failure = new FailureResult();
			failure.code = code;
			failure.msg = result.getString("msg");
			listener.onFailed(failure);
		}
	}

	/** Constant.URL + url, unless url is already absolute; leading slashes are dropped. */
	static String fullUrl(String url) {
		// E.g. "//user/login" becomes Constant.URL + "user/login"; http and https addresses pass
		// unchanged.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		while (url.startsWith("/")) {
			url = url.substring(1);
		}
		return Constant.URL + url;
	}

	private static String execute(Context ctx, String address, Map<String, String> form, String session) throws IOException {
		URL url = new URL(address);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			// Entries with a null key or value are left out of the body.
			if (e.getKey() == null || e.getValue() == null) continue;
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		// The fixed length is counted in UTF-8 bytes, so "é" counts as 2.
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String cookieHeader = cookieHeader(url, session);
			if (cookieHeader.length() > 0) conn.setRequestProperty("Cookie", cookieHeader);
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// getResponseCode completes the exchange; Set-Cookie answers are stored before the
			// body is read, also for error statuses.
			int status = conn.getResponseCode();
			storeCookies(ctx, url, conn.getHeaderFields());
			// Status 400 and above read the error body, which may still be a JSON envelope.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) throw new IOException("HTTP " + status + " without body");
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) != -1;) buf.write(chunk, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static synchronized BasicCookieStore store() {
		// When Global.cookieStore is null or of another type, it is replaced by a BasicCookieStore
		// holding its cookies, so every cookie helper works on one store.
		if (!(Global.cookieStore instanceof BasicCookieStore)) {
			BasicCookieStore store = new BasicCookieStore();
			if (Global.cookieStore != null) {
				for (Cookie c : Global.cookieStore.getCookies()) store.addCookie(c);
			}
			Global.cookieStore = store;
		}
		return (BasicCookieStore) Global.cookieStore;
	}

	/** The stored cookies for this host; PHPSESSID from the saved session if none is stored. */
	private static synchronized String cookieHeader(URL url, String session) {
		BasicCookieStore store = store();
		store.clearExpired(new Date());
		StringBuilder sb = new StringBuilder();
		boolean hasSession = false;
		for (Cookie c : store.getCookies()) {
			// Only the domain is matched; cookie paths are not checked.
			if (!domainMatches(url.getHost(), c.getDomain())) continue;
			if (sb.length() > 0) sb.append("; ");
			sb.append(c.getName()).append('=').append(c.getValue());
			hasSession |= SESSION_COOKIE.equals(c.getName());
		}
		// The saved session is used only when no stored PHPSESSID matches the host; e.g. stored
		// "a=1" plus session "s" gives "a=1; PHPSESSID=s".
		if (!hasSession && session != null && session.length() > 0) {
			if (sb.length() > 0) sb.append("; ");
			sb.append(SESSION_COOKIE).append('=').append(session);
		}
		return sb.toString();
	}

	private static boolean domainMatches(String host, String domain) {
		if (domain == null) return true;
		domain = domain.startsWith(".") ? domain.substring(1) : domain;
		// Requiring the dot makes domain "b.c" match hosts "b.c" and "a.b.c" but not "xb.c"; a
		// cookie with no domain matches every host.
		return host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase());
	}

	/** Keeps Set-Cookie answers in Global.cookieStore, ModelContext, Global.cookie and the saved session. */
	private static synchronized void storeCookies(Context ctx, URL url, Map<String, List<String>> headers) {
		BasicCookieStore store = store();
		boolean changed = false;
		for (Map.Entry<String, List<String>> h : headers.entrySet()) {
			if (h.getKey() == null || !h.getKey().equalsIgnoreCase("Set-Cookie")) continue;
			for (String value : h.getValue()) {
				List<HttpCookie> parsed;
				try {
					// A header that HttpCookie cannot parse is skipped; the other headers are
					// still stored.
					parsed = HttpCookie.parse(value);
				} catch (IllegalArgumentException e) {
					continue;
				}
				for (HttpCookie hc : parsed) {
					BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
					// Without Domain or Path attributes, the cookie belongs to the request host
					// and "/".
					c.setDomain(hc.getDomain() != null ? hc.getDomain() : url.getHost());
					c.setPath(hc.getPath() != null ? hc.getPath() : "/");
					// With no Max-Age or Expires, HttpCookie reports -1 and the cookie gets no
					// expiry. Max-age 3600 expires 3,600,000 ms from now.
					if (hc.getMaxAge() >= 0) c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000L));
					// BasicCookieStore.addCookie replaces a cookie with the same name, domain and
					// path.
					store.addCookie(c);
					changed = true;
				}
			}
		}
		if (!changed) return;
		List<Cookie> cookies = new ArrayList<Cookie>(store.getCookies());
		ModelContext.getInstance().setCookies(cookies);
		for (Cookie c : cookies) {
			// A PHPSESSID for this host becomes Global.cookie and the saved session that later
			// post calls read.
			if (SESSION_COOKIE.equals(c.getName()) && domainMatches(url.getHost(), c.getDomain())) {
				Global.cookie = c;
				SharedpreferenceUtil.setSession(ctx, c.getValue());
			}
		}
	}

	private static void putIfAbsent(Map<String, String> map, String key, String value) {
		// A key whose current value is null counts as absent; null values are never added.
		if (map.get(key) == null && value != null) map.put(key, value);
	}
}
