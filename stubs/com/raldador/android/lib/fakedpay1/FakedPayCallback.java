// Stand-in for the fakedpay1 library: the callback for a finished order.
package com.raldador.android.lib.fakedpay1;

public interface FakedPayCallback {
	void onBillingFinished(String payCode);
}
