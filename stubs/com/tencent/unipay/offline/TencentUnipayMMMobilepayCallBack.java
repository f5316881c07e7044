// Stand-in for the Tencent offline unipay SDK: the China Mobile MM callback that its callers implement.
package com.tencent.unipay.offline;

import java.util.HashMap;

public interface TencentUnipayMMMobilepayCallBack {
	void onBillingFinish(int code, HashMap result, String msg);

	void onInitFinish(String msg);
}
