/*
 * Uploads one image plus form fields to a server as a multipart POST, in five variants that differ
 * in the file's part name, a few extra fields and how the reply is reported. Each variant copies
 * the caller's map into text parts and attaches the file. It then adds the platform code 2, a
 * random value r, the app version and a token that is the MD5 of r plus a fixed suffix. The
 * request carries the stored PHP session cookie when one exists. Every variant hands the request
 * to execute, which returns the parsed JSON reply and shuts down the client created for that call.
 */
package com.quabera.time2face.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabera.time2face.utils.Constant;
import com.quabera.time2face.utils.Md5Util;
import com.quabera.time2face.utils.SharedpreferenceUtil;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadImage {
	/**
	 * 发布带图片的约会
	 * 
	 * @param url
	 * @param filetype
	 * @param image
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static String updatePicture(Context context, String url,
			String filetype, File image, Map<String, String> map)
			throws Exception {
		// A new client is made per call; execute shuts its connection manager down afterwards, so
		// it must not be reused for a second request.
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// The session is read twice; a request made with no stored session carries no Cookie
		// header at all.
		if (SharedpreferenceUtil.getSession(context) != null) {
			httpPost.setHeader("Cookie", "PHPSESSID="
					+ SharedpreferenceUtil.getSession(context));
		}
		MultipartEntity mpEntity = new MultipartEntity();
		// Caller fields go in first, in the map's iteration order. A map key equal to a fixed
		// field name such as r or token is not replaced, and both parts are sent.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			StringBody sb = new StringBody(value);
			mpEntity.addPart(key, sb);
		}

		FileBody fileBody = new FileBody(image);

		System.out.println("filetype=== " + filetype);
		System.out.println("url=== " + url);
		System.out.println("image=== " + image);
		mpEntity.addPart("file", fileBody);
		StringBody filetypeBody = new StringBody(filetype);
		mpEntity.addPart("filetype", filetypeBody);

		StringBody clientplatform = new StringBody("2");// 客户端平台，1：iOSClient
														// 2：AndroidClient
		mpEntity.addPart("clientplatform", clientplatform);
		// r is the current time in milliseconds followed by the digits of a random int with its
		// minus sign removed; for example, 1000 ms and -42 give "100042".
		String rand = System.currentTimeMillis()
				+ String.valueOf(new Random().nextInt()).replace("-", "");
		StringBody randBody = new StringBody(rand);
		mpEntity.addPart("r", randBody);
		String versions = SharedpreferenceUtil.getAppVersion(context);
		StringBody versionBody = new StringBody(versions);
		mpEntity.addPart("clientversion", versionBody);
		// token depends only on rand, so r and token must be built from the same value; a new rand
		// per call gives every upload its own pair.
		String token = rand + "TOKEN_SALT_PLACEHOLDER";// 口令
		String md5string = Md5Util.md5(token);
		StringBody md5Body = new StringBody(md5string);
		mpEntity.addPart("token", md5Body);

		httpPost.setEntity(mpEntity);

		// Errors from sending or parsing propagate to the caller, and the connection manager is
		// still shut down inside execute.
		JSONObject object = execute(httpClient, httpPost);

		String picurl = null;
		// A null reply leaves picurl null, the same result as a non-success code.
		if (object != null) {
			int resultcode = object.getIntValue("code");
			String result = object.getString("val");
			System.out.println("val  ==" + result);
			System.out.println("result  ==" + resultcode);

			// On success val is read as an array and only its first element's fileurl is returned;
			// with an empty array getJSONObject(0) throws IndexOutOfBoundsException.
			if (resultcode == Constant.SUCCESS) {
				JSONArray picArray = object.getJSONArray("val");
				JSONObject picobject = picArray.getJSONObject(0);
				picurl = picobject.getString("fileurl");
			}
		}
		return picurl;

	}

	/**
	 * 订单详情的评论图片服务器
	 * 
	 * @param context
	 * @param url
	 * @param image
	 * @param map
	 * @return
	 */

	public static JSONObject updatePicture(Context context, String url,
			File image, Map<String, String> map) throws Exception {
		// Builds the same request as the filetype variant but without filetype or logging. It
		// returns the parsed reply unchanged, so callers must handle null and read code and val
		// themselves.
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (SharedpreferenceUtil.getSession(context) != null) {
			httpPost.setHeader("Cookie", "PHPSESSID="
					+ SharedpreferenceUtil.getSession(context));
		}
		MultipartEntity mpEntity = new MultipartEntity();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			StringBody sb = new StringBody(value);
			mpEntity.addPart(key, sb);
		}

		FileBody fileBody = new FileBody(image);

		mpEntity.addPart("file", fileBody);

		StringBody clientplatform = new StringBody("2");// 客户端平台，1：iOSClient
														// 2：AndroidClient
		mpEntity.addPart("clientplatform", clientplatform);
		String rand = System.currentTimeMillis()
				+ String.valueOf(new Random().nextInt()).replace("-", "");
		StringBody randBody = new StringBody(rand);
		mpEntity.addPart("r", randBody);
		String versions = SharedpreferenceUtil.getAppVersion(context);
		StringBody versionBody = new StringBody(versions);
		mpEntity.addPart("clientversion", versionBody);
		String token = rand + "TOKEN_SALT_PLACEHOLDER";// 口令
		String md5string = Md5Util.md5(token);
		StringBody md5Body = new StringBody(md5string);
		mpEntity.addPart("token", md5Body);

		httpPost.setEntity(mpEntity);

		// code is not checked here; a failure reply is returned just like a success.
		JSONObject object = execute(httpClient, httpPost);
		return object;

	}

	/**
	 * 申诉时b1上传图片
	 * 
	 * @param context
	 * @param url
	 * @param type
	 * @param complaintuserid
	 * @param image
	 * @param map
	 * @return
	 */
	public static int updatePicture(Context context, String url, String type,
			String complaintuserid, File image, Map<String, String> map)
			throws Exception {
		// Adds type and complaintuserid parts to the common fields and reduces the reply to an int
		// status.
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (SharedpreferenceUtil.getSession(context) != null) {
			httpPost.setHeader("Cookie", "PHPSESSID="
					+ SharedpreferenceUtil.getSession(context));
		}
		MultipartEntity mpEntity = new MultipartEntity();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			StringBody sb = new StringBody(value);
			mpEntity.addPart(key, sb);
		}

		System.out.println("url=== " + url);
		System.out.println("image=== " + image);
		System.out.println("type=== " + type);
		System.out.println("complaintuserid=== " + complaintuserid);
		FileBody fileBody = new FileBody(image);

		mpEntity.addPart("file", fileBody);

		StringBody typeBody = new StringBody(type);
		mpEntity.addPart("type", typeBody);
		StringBody complaintuseridBody = new StringBody(complaintuserid);
		mpEntity.addPart("complaintuserid", complaintuseridBody);

		StringBody clientplatform = new StringBody("2");// 客户端平台，1：iOSClient
														// 2：AndroidClient
		mpEntity.addPart("clientplatform", clientplatform);
		String rand = System.currentTimeMillis()
				+ String.valueOf(new Random().nextInt()).replace("-", "");
		StringBody randBody = new StringBody(rand);
		mpEntity.addPart("r", randBody);
		String versions = SharedpreferenceUtil.getAppVersion(context);
		StringBody versionBody = new StringBody(versions);
		mpEntity.addPart("clientversion", versionBody);
		String token = rand + "TOKEN_SALT_PLACEHOLDER";// 口令
		String md5string = Md5Util.md5(token);
		StringBody md5Body = new StringBody(md5string);
		mpEntity.addPart("token", md5Body);

		httpPost.setEntity(mpEntity);

		JSONObject object = execute(httpClient, httpPost);

		// 0 means success; 1 covers both a null reply and any code other than Constant.SUCCESS, so
		// callers cannot tell those two cases apart.
		int result;

		if (object == null) {
			result = 1;
		} else {
			int resultJson = object.getIntValue("code");
			// val is read as a string only for logging and does not affect the result.
			String strMsg = object.getString("val");
			System.out.println("val  ==" + strMsg);
			System.out.println("result  ==" + resultJson);
			if (resultJson == Constant.SUCCESS) {
				result = 0;
			} else {
				result = 1;
			}
		}

		return result;

	}

	/**
	 * 发你广播
	 * 
	 * @param context
	 * @param url
	 * @param image
	 * @param map
	 * @return
	 */
	public static int updatePicture(Context context, String url, File image,
			String info, Map<String, String> map) throws Exception {
		// The request body differs from updatePicturedate's only in the file part's name,
		// formatpic here and complaintfile there; the result mapping is the same 0 or 1.
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (SharedpreferenceUtil.getSession(context) != null) {
			httpPost.setHeader("Cookie", "PHPSESSID="
					+ SharedpreferenceUtil.getSession(context));
		}
		MultipartEntity mpEntity = new MultipartEntity();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			StringBody sb = new StringBody(value);
			mpEntity.addPart(key, sb);
		}

		System.out.println("url=== " + url);
		System.out.println("image=== " + image);
		FileBody fileBody = new FileBody(image);

		// The image goes under formatpic rather than file, and no per-call fields beyond the
		// caller's map are added.
		mpEntity.addPart("formatpic", fileBody);

		StringBody clientplatform = new StringBody("2");// 客户端平台，1：iOSClient
														// 2：AndroidClient
		mpEntity.addPart("clientplatform", clientplatform);
		String rand = System.currentTimeMillis()
				+ String.valueOf(new Random().nextInt()).replace("-", "");
		StringBody randBody = new StringBody(rand);
		mpEntity.addPart("r", randBody);
		String versions = SharedpreferenceUtil.getAppVersion(context);
		StringBody versionBody = new StringBody(versions);
		mpEntity.addPart("clientversion", versionBody);
		String token = rand + "TOKEN_SALT_PLACEHOLDER";// 口令
		String md5string = Md5Util.md5(token);
		StringBody md5Body = new StringBody(md5string);
		mpEntity.addPart("token", md5Body);

		httpPost.setEntity(mpEntity);

		JSONObject object = execute(httpClient, httpPost);

		int result;

		// Same mapping as the complaint variant: 0 on Constant.SUCCESS, 1 for a null reply or any
		// other code.
		if (object == null) {
			result = 1;
		} else {
			int resultJson = object.getIntValue("code");
			String strMsg = object.getString("val");
			System.out.println("val  ==" + strMsg);
			System.out.println("result  ==" + resultJson);
			if (resultJson == Constant.SUCCESS) {
				result = 0;
			} else {
				result = 1;
			}
		}

		return result;

	}

	/**
	 * 约会结束后的评论
	 * 
	 * @param context
	 * @param url
	 * @param image
	 * @param map
	 * @return
	 * @throws Exception
	 */
	public static int updatePicturedate(Context context, String url,
			File image, Map<String, String> map) throws Exception {
		// Same flow and 0 or 1 result as the formatpic variant, with the file sent under
		// complaintfile.
		HttpPost httpPost = new HttpPost(url);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (SharedpreferenceUtil.getSession(context) != null) {
			httpPost.setHeader("Cookie", "PHPSESSID="
					+ SharedpreferenceUtil.getSession(context));
		}
		MultipartEntity mpEntity = new MultipartEntity();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			StringBody sb = new StringBody(value);
			mpEntity.addPart(key, sb);
		}

		System.out.println("url=== " + url);
		System.out.println("image=== " + image);
		FileBody fileBody = new FileBody(image);

		mpEntity.addPart("complaintfile", fileBody);

		StringBody clientplatform = new StringBody("2");// 客户端平台，1：iOSClient
														// 2：AndroidClient
		mpEntity.addPart("clientplatform", clientplatform);
		// r is regenerated on every call, so a retried upload sends a new r and a new token.
		String rand = System.currentTimeMillis()
				+ String.valueOf(new Random().nextInt()).replace("-", "");
		StringBody randBody = new StringBody(rand);
		mpEntity.addPart("r", randBody);
		String versions = SharedpreferenceUtil.getAppVersion(context);
		StringBody versionBody = new StringBody(versions);
		mpEntity.addPart("clientversion", versionBody);
		String token = rand + "TOKEN_SALT_PLACEHOLDER";// 口令
		String md5string = Md5Util.md5(token);
		StringBody md5Body = new StringBody(md5string);
		mpEntity.addPart("token", md5Body);

		httpPost.setEntity(mpEntity);

		JSONObject object = execute(httpClient, httpPost);

		int result;

		if (object == null) {
			result = 1;
		} else {
			int resultJson = object.getIntValue("code");
			String strMsg = object.getString("val");
			System.out.println("val  ==" + strMsg);
			System.out.println("result  ==" + resultJson);
			if (resultJson == Constant.SUCCESS) {
				result = 0;
			} else {
				result = 1;
			}
		}

		return result;

	}

	/** Posts the request, reads the server's JSON reply and shuts the client's connections down. */
	private static JSONObject execute(DefaultHttpClient httpClient, HttpPost httpPost) throws Exception {
		// The body is decoded as UTF-8 before parsing; parse errors are not caught here and reach
		// the caller after the finally block runs.
		try {
			HttpResponse response = httpClient.execute(httpPost);
			return JSON.parseObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} finally {
			// Runs on both success and failure, so each client's connections are released after
			// its single request.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
