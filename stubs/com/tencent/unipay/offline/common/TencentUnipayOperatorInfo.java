// Stand-in for the Tencent offline unipay SDK: the carrier is never detected.
package com.tencent.unipay.offline.common;

import android.app.Activity;

public class TencentUnipayOperatorInfo {

	public TencentUnipayOperatorInfo(Activity activity) {
	}

	/** -1: not detected (0 mobile, 1 telecom, 2 unicom). */
	public int getOperator() {
		return -1;
	}
}
