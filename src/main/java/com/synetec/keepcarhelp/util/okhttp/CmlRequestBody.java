package com.synetec.keepcarhelp.util.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports upload progress through loading(), called on the thread that
 * writes the body (OkHttp's network thread) after each chunk.
 */
public abstract class CmlRequestBody extends RequestBody {

	private final RequestBody delegate;

	public CmlRequestBody(RequestBody delegate) {
		this.delegate = delegate;
	}

	@Override
	public MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return delegate.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		final long total = contentLength();
		BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
			private long written = 0;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				written += byteCount;
				loading(written, total, total >= 0 && written >= total);
			}
		});
		delegate.writeTo(counting);
		counting.flush();
	}

	/**
	 * @param current bytes written so far
	 * @param total   whole length, -1 when unknown
	 * @param done    true once everything is written
	 */
	public abstract void loading(long current, long total, boolean done);
}
