/*
 * Stand-in for the text part of the xUtils multipart library, which no registry serves: an
 * httpmime StringBody holding the text as UTF-8 text/plain. A null text throws, as httpmime does.
 */
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.entity.ContentType;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) {
		super(text, ContentType.create("text/plain", "UTF-8"));
	}
}
