/*
 * Reuses HttpUrls' signing and threaded GET, pointing its single lazily created instance at the
 * get_single_business endpoint.
 */
package com.quabera.time2face.utils.http;

/**
 * 大众点评开放平台 v1 单个商户查询（business_id）：签名与请求同 HttpUrls。
 */
public class HttpUrls_Indexs extends HttpUrls {

	private static HttpUrls_Indexs sInstance;

	private HttpUrls_Indexs() {
		super(API_HOST + "get_single_business");
	}

	public static synchronized HttpUrls_Indexs getInstance() {
		if (sInstance == null) {
			sInstance = new HttpUrls_Indexs();
		}
		return sInstance;
	}
}
