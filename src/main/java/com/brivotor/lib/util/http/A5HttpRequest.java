/*
 * Collects parameters and encodes them into one query string. The subclass sends that string as
 * the GET query or the POST body. A 200 answer is read as UTF-8 text into an A5HttpResponse. A
 * non-200 code or any exception gives an unsuccessful response instead of throwing, and the
 * finally block disconnects whenever a connection was opened.
 */
package com.brivotor.lib.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A blocking HTTP request with form parameters; run it on a worker thread.
 */
public abstract class A5HttpRequest {
	/**
	 * Ten seconds, the timeout the no-argument doRequest passes to send.
	 */
	private static final int DEFAULT_TIMEOUT = 10000;
	protected String url;
	private ArrayList<A5HttpParameter> params = new ArrayList<A5HttpParameter>();

	public A5HttpRequest(String url) {
		this.url = url;
	}

	public void addParameter(A5HttpParameter param) {
		params.add(param);
	}

	/**
	 * Opens the connection and sends the url-encoded parameters.
	 */
	protected abstract HttpURLConnection send(String query, int timeout) throws IOException;

	public A5HttpResponse doRequest() {
		return doRequest(DEFAULT_TIMEOUT);
	}

	public A5HttpResponse doRequest(int timeout) {
		HttpURLConnection conn = null;
		try {
			// getResponseCode connects if send has not, so network errors surface here and land in
			// the catch.
			conn = send(query(), timeout);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return new A5HttpResponse(false, "HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return new A5HttpResponse(true, out.toString("UTF-8"));
		} catch (Exception e) {
			// String.valueOf gives the exception's class and message, so the error text is never
			// null.
			return new A5HttpResponse(false, String.valueOf(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String query() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (A5HttpParameter p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
			// Names and values are encoded separately, so an "=" or "&" inside them cannot split a
			// pair.
			sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
