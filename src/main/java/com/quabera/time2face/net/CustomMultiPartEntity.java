/*
 * Multipart form entity built on httpmime that reports upload progress. writeTo wraps the target
 * stream in CountingOutputStream, which forwards every byte and then passes the running total to
 * the listener, so the count grows from 0 up to the full body size during one send.
 */
package com.quabera.time2face.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/** A multipart form entity (httpmime) that reports the bytes written so far while it is sent. */
public class CustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener {
		/** @param num bytes written so far */
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultiPartEntity(ProgressListener listener) {
		// Browser-compatible mode with a null boundary lets the library generate the boundary;
		// UTF-8 is the charset used for text in the parts.
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counter is made for each call, so a body written again, as on a retry, reports
		// from 0 again rather than going on from the last total.
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Counts only after the wrapped stream accepted the bytes, so a write that throws adds
			// nothing to the total.
			out.write(b, off, len);
			count(len);
		}

		@Override
		public void write(int b) throws IOException {
			// Single-byte writes are counted too, so the total covers whichever write overload the
			// library uses.
			out.write(b);
			count(1);
		}

		private void count(long n) {
			transferred += n;
			// A null listener is allowed; the bytes are still counted, just not reported.
			if (listener != null) {
				listener.transferred(transferred);
			}
		}
	}
}
