/*
 * Holds one queued POST: the target URL, the body sent as the "data" parameter, an optional
 * callback, and the earliest send time, which starts at construction time.
 */
package com.brivotor.lib.net;

import java.util.Date;

public class A5HttpData {
	private String url;
	private String content;
	private A5HttpCallback callback;
	
	Date nextExecTime;
	
	public A5HttpData(String url, String content, A5HttpCallback callback) {
		this.url = url;
		this.content = content;
		this.callback = callback;
		
		nextExecTime = new Date();
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public A5HttpCallback getCallback() {
		return callback;
	}
}
