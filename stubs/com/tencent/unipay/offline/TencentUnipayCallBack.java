// Stand-in for the Tencent offline unipay SDK: the result callback that its callers implement.
package com.tencent.unipay.offline;

public interface TencentUnipayCallBack {
	/** resultCode: 0 paid, 2 cancelled, 1 ignored, anything else failed. */
	void OnResult(int resultCode, String resultMsg);
}
