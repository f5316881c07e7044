/*
 * Opens a POST connection, sets both timeouts and a UTF-8 form content type, and writes the query
 * as the body before returning; doRequest then reads the answer.
 */
package com.brivotor.lib.util.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POST with the parameters as a url-encoded form body.
 */
public class A5PostRequest extends A5HttpRequest {

	public A5PostRequest(String url) {
		super(url);
	}

	@Override
	protected HttpURLConnection send(String query, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		// Must come before getOutputStream, which otherwise refuses to give a stream.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(query.getBytes("UTF-8"));
		out.close();
		return conn;
	}
}
