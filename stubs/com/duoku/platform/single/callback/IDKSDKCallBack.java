// Stand-in for the Baidu/Duoku single-player platform SDK: the callback that its callers implement.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	/** A JSON object as text. */
	void onResponse(String response);
}
