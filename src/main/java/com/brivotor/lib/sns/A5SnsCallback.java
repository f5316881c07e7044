package com.brivotor.lib.sns;

/**
 * The tag is 1 for an authorisation, 2 for a post.
 */
public interface A5SnsCallback {
	public void onSuccess(int tag);

	/**
	 * The tag says which step failed, as for onSuccess; err describes why.
	 */
	public void onFail(int tag, String err);
}
