// Stand-in for the China Unicom payment SDK: every payment answers unpaid.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {

	public interface UnipayPayResultListener {
		/** flag: 1 paid, 2 failed, 3 cancelled. */
		void PayResult(String code, int flag, int flag1, String error);
	}

	private static Utils instance = null;
	private boolean init = false;

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		init = true;
	}

	public boolean isInit() {
		return init;
	}

	public void pay(Context context, final String code, final UnipayPayResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.PayResult(code, 2, 0, "not paid");
			}
		});
	}
}
