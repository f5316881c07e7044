package com.raldador.lib.opevents;

import com.raldador.http.HttpCallback;
import com.raldador.http.HttpClient;
import com.raldador.http.HttpRequest;

/** Fetches url?query in the background and hands the body (null on failure) to its owner on the UI thread. */
public class AsyncHttpJsonTask {
	private LibOpEventsBase owner;

	public AsyncHttpJsonTask(LibOpEventsBase owner) {
		this.owner = owner;
	}

	public void startGet(final int taskId, String url, String query) {
		// The query is appended after '?' exactly as given, so it must already be URL-encoded; an
		// empty query still leaves a trailing '?'.
		HttpClient.instance().sendHttpResquest(HttpRequest.create(url + "?" + query, new HttpCallback() {
			@Override
			public boolean httpCallback(HttpRequest request) {
				// taskId is passed back unchanged so the owner can tell its requests apart.
				owner.onAsyncHttpJsonTaskFinished(taskId, request.content);
				return false;
			}
		}));
	}
}
