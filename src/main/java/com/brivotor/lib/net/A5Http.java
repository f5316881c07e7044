/*
 * Sends queued HTTP POST requests on a background thread that the constructor starts. Callers add
 * A5HttpData items with httpPost. Every sleepTime milliseconds, run takes the head item and either
 * sends it or, if its nextExecTime has not yet passed, appends it back to the tail. If a send
 * fails and the item has no callback, the item is rescheduled WAITFORNEXTEXEC minutes later and
 * requeued. Items with a callback get onFinished or onError once and are then dropped.
 */
package com.brivotor.lib.net;

import android.util.Log;

import com.brivotor.lib.util.DateUtil;
import com.brivotor.lib.util.StringUtil;
import com.brivotor.lib.util.http.A5HttpParameter;
import com.brivotor.lib.util.http.A5HttpResponse;
import com.brivotor.lib.util.http.A5PostRequest;

import java.util.Date;
import java.util.Vector;

/**
 * 该http访问类用于库内部进行http访问
 */
public class A5Http implements Runnable {
	private static final int CONNECTIONTIMEOUT = 3000;
	private static final int WAITFORNEXTEXEC = 5; // min
	private boolean running = true;
	private Vector<A5HttpData> requestQueue;
	private int sleepTime = 0;

	public A5Http(int sleepTime) {
		this.sleepTime = sleepTime;
		requestQueue = new Vector<A5HttpData>();
		new Thread(this).start();
	}

	public void httpPost(A5HttpData httpData) {
		requestQueue.addElement(httpData);
	}

	public void httpPost(final String url, final String content,
			final A5HttpCallback callback) {
		httpPost(new A5HttpData(url, content, callback));
	}

	public void run() {
		while (running) {
			if (!requestQueue.isEmpty()) {
				final A5HttpData data = requestQueue.firstElement();
				requestQueue.removeElementAt(0);
				Date date = new Date();

				// Items not yet due rotate to the tail; for example, an item due at 10:05 is taken
				// off and re-added on every poll before then.
				if (data.nextExecTime.before(date)) {
					boolean bCycle = request(data);
					if (bCycle)
						httpPost(data); // for cycle
				} else {
					httpPost(data);
				}
			}

			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
		}
	}

	// return value will tell caller if it needs to do next attempt.
	private boolean request(final A5HttpData data) {
		// Returns true only for a failed send with no callback, after moving nextExecTime five
		// minutes ahead. An empty URL sends nothing and returns false, so the item is dropped.
		boolean rt = false;
		if (!StringUtil.isEmptyStr(data.getUrl())) {
			boolean success = false;

			A5PostRequest post = new A5PostRequest(data.getUrl());
			post.addParameter(new A5HttpParameter("data", data.getContent()));
			A5HttpResponse response = post.doRequest(CONNECTIONTIMEOUT);
			if (response.isSuccess()) {
				success = true;
			}

			if (!success) {
				if (data.getCallback() != null) {
					data.getCallback().onError(response.getData());
				} else {
					rt = true;
					data.nextExecTime = DateUtil.getMinuteAfter(new Date(),
							WAITFORNEXTEXEC);
				}
				Log.v("A5Lib", response.getData());
			} else {
				if (data.getCallback() != null) {
					data.getCallback().onFinished(response.getData());
				}
				Log.v("A5Lib", response.getData());
			}
		}
		return rt;
	}

	public void stopAllHttp() {
		running = false;
	}
}
