/*
 * Answers a user-record request with its data or an error text.
 */
package com.brivotor.lib.userrecord;

public interface A5UserRecordCB {
	public void onFinished(A5UserRecordData data);

	public void onError(String msg);
}
