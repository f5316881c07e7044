package com.raldador.http;

/** Told on the main thread when a request has been answered, or has failed (content null). */
public interface HttpCallback {
	/**
	 * HttpClient ignores the returned boolean; read request.content, which is null on failure.
	 */
	public boolean httpCallback(HttpRequest request);
}
