/*
 * Appends the encoded query to the URL and returns the unconnected connection; doRequest connects
 * it.
 */
package com.brivotor.lib.util.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET with the parameters in the query string.
 */
public class A5GetRequest extends A5HttpRequest {

	public A5GetRequest(String url) {
		super(url);
	}

	@Override
	protected HttpURLConnection send(String query, int timeout) throws IOException {
		String full = url;
		if (query.length() > 0) {
			// With "a?x=1" and "y=2" this gives "a?x=1&y=2"; an empty query leaves the URL as it
			// is.
			full += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}
}
