package com.brivotor.lib.util.http;

/**
 * The body of an answered request, or the error text (never null) of a failed one.
 */
public class A5HttpResponse {
	private boolean success;
	private String data;

	/**
	 * On failure data holds the status or exception text, not a body.
	 */
	public A5HttpResponse(boolean success, String data) {
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getData() {
		return data;
	}
}
