/*
 * A lazily made singleton. It runs each request's GET on a new thread and stores the body in
 * request.content. It then posts the callback through a Handler on the main looper, so callbacks
 * run on the main thread. A non-200 code or any exception leaves content null.
 */
package com.raldador.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends requests on a thread of their own and tells each callback on the main thread. */
public class HttpClient {
	private static HttpClient instance = null;
	/**
	 * Bound to the main looper, so it posts there whichever thread first calls instance.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so two threads calling at once cannot each make an instance.
	 */
	public static synchronized HttpClient instance() {
		if (instance == null)
			instance = new HttpClient();
		return instance;
	}

	/** Returns at once; a failed request reaches its callback with content null. */
	public void sendHttpResquest(final HttpRequest request) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// content is set on the worker thread before the post, so the callback already
				// sees the body.
				request.content = get(request.url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						request.callback.httpCallback(request);
					}
				});
			}
		}).start();
	}

	private static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any code but 200 gives null, the same as a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return out.toString("utf-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
