/*
 * Stand-in for the multipart entity of the xUtils library, which no registry serves: it hands on
 * to httpmime's MultipartEntity (browser-compatible form, UTF-8), so it is an HttpEntity and
 * takes httpmime ContentBody parts.
 */
package com.lidroid.xutils.http.client.multipart;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity() {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
	}
}
