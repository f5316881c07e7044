package com.brivotor.lib.net;

/**
 * Answer of a request, called on the worker thread; the argument may be null.
 */
public interface A5HttpCallback {
	public void onFinished(String data);

	/**
	 * Called instead of onFinished when the request fails, also on the worker thread.
	 */
	public void onError(String msg);
}
