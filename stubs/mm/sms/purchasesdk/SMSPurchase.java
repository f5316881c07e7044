// Stand-in for the China Mobile MM SMS purchase SDK: init finishes, every order answers unpaid.
package mm.sms.purchasesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SMSPurchase {

	static final int INIT_OK = 100;
	/** The code that the caller takes as paid. */
	static final int PAID = 1001;
	static final int NOT_PAID = -1;

	private static SMSPurchase instance = null;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		return code == PAID ? "paid" : "not paid";
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void smsInit(Activity activity, final OnSMSPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void smsOrder(Activity activity, String payCode, final OnSMSPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(NOT_PAID, new HashMap<String, String>());
			}
		});
	}
}
