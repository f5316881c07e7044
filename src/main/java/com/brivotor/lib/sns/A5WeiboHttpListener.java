package com.brivotor.lib.sns;

import org.apache.http.HttpResponse;

/**
 * The response is null when the request failed.
 */
public interface A5WeiboHttpListener {
	/**
	 * Implementations must check response for null before reading it, whatever the tag.
	 */
	public void onHttpFinish(HttpResponse response, int tag);
}
