/*
 * Stand-in for the file part of the xUtils multipart library, which no registry serves: an
 * httpmime FileBody (application/octet-stream, the file's name as file name).
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

	public FileBody(File file) {
		super(file);
	}
}
