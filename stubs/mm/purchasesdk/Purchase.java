// Stand-in for the China Mobile MM purchase SDK: init finishes, every order answers unpaid.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {

	/** Init code that the callers take as done. */
	static final int INIT_OK = 100;
	/** A code that every caller takes as paid. */
	static final int PAID = 102;
	static final int NOT_PAID = -1;

	private static Purchase instance = null;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		return code == PAID ? "paid" : "not paid";
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		order(context, payCode, 1, null, false, listener);
	}

	public void order(Context context, String payCode, int count, String tradeId, boolean multi,
			final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(NOT_PAID, new HashMap<String, String>());
			}
		});
	}
}
