// Stand-in for the UC pay SDK: every payment answers with a failed order status.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class SDKCore {

	/** Response type of a pay result; ORDER_STATUS "00" is paid, "01" failed. */
	static final int PAY_RESULT = 101;

	/** Answers on the main thread. */
	public static void pay(Activity activity, Intent order, final SDKCallbackListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccessful(PAY_RESULT,
						new Response(PAY_RESULT, "{\"ORDER_STATUS\":\"01\"}"));
			}
		});
	}
}
