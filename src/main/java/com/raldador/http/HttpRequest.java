package com.raldador.http;

/** One GET request: the url, the callback, and the body of the answer once it has come. */
public class HttpRequest {
	public String url = null;
	public String content = null;
	/**
	 * Package-private, so outside the package it is set only through create.
	 */
	HttpCallback callback = null;

	public static HttpRequest create(String url, HttpCallback callback) {
		HttpRequest request = new HttpRequest();
		request.url = url;
		request.callback = callback;
		return request;
	}
}
