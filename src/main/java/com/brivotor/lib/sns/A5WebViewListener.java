/*
 * Reports a web view's outcome: completion with a URL, or cancel.
 */
package com.brivotor.lib.sns;

public interface A5WebViewListener {
	public void onComplete(String url);

	public void onCancel();
}
