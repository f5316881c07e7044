// Stand-in for the fakedpay1 library (a fake payment that would report every order paid): here no order
// is ever reported, so nothing is granted through it.
package com.raldador.android.lib.fakedpay1;

import android.app.Activity;

public class FakedPay {

	public void init(Activity activity) {
	}

	/** Never calls the callback. */
	public void pay(String payCode, FakedPayCallback callback) {
	}
}
