package com.brivotor.lib.sns;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Base of the weibo-like sharers: OAuth data, the pending callback, and a handler that brings the
 * worker threads' answers to handleMessage on the UI thread.
 */
public abstract class A5WeiboBase extends A5SnsBase implements Handler.Callback {
	protected A5WeiboData data = new A5WeiboData();
	protected A5SnsCallback callback = null;
	protected Handler handler;

	public A5WeiboBase(Activity activity) {
		super(activity);
		// Handler(Callback) binds to the constructing thread's looper, so build sharers on the UI
		// thread; a thread without a looper makes it throw.
		handler = new Handler(this);
	}

	/**
	 * True while a stored token is still valid.
	 */
	public abstract boolean isPass();

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	protected String readHttpResponse(HttpResponse response) throws IOException {
		// UTF-8 is used only when the entity declares no charset.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
