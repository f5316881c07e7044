// Stand-in for the Tencent offline unipay SDK: every SMS payment fails.
package com.tencent.unipay.offline;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stores the plain and MM callbacks for the two pay entries to fail; other calls ignore their
 * arguments.
 */
public class TencentUnipayAPI {

	static final int NOT_PAID = -1;

	private TencentUnipayCallBack callBack = null;
	private TencentUnipayMMMobilepayCallBack mmCallBack = null;

	public TencentUnipayAPI(Activity activity) {
	}

	public void setMobileGameBase(int base) {
	}

	public void setTelecomGameBase(int base) {
	}

	public void setUnicomGameBase(int base) {
	}

	public void setTencentUnipayMobileMMParams(String appId, String appKey) {
	}

	public void setCallBack(TencentUnipayCallBack callBack) {
		this.callBack = callBack;
	}

	public void setCallBack(TencentUnipayMMMobilepayCallBack callBack) {
		this.mmCallBack = callBack;
	}

	public void init(int mode) {
	}

	public void destory() {
	}

	/** Answers the callback set last on the main thread. */
	public void smsPayEntry(String offerId, String channelId, String gameId, String gameName, String payCode,
			String payName, int amount, String price) {
		// Taken now, so a callback set later misses this result.
		final TencentUnipayCallBack cb = callBack;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.OnResult(NOT_PAID, "not paid");
			}
		});
	}

	/** Answers the MM callback set last on the main thread. */
	public void smsMobileMMPayEntry(String mmPayCode, String mmName, String offerId, String channelId, String gameId,
			String gameName, String payCode, String payName, int amount, String price) {
		final TencentUnipayMMMobilepayCallBack cb = mmCallBack;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onBillingFinish(NOT_PAID, new HashMap<String, String>(), "not paid");
			}
		});
	}
}
