// Stand-in for the OP channel billing report SDK: nothing is started or reported.
package com.op.opglobalinterface;

import android.app.Activity;

public class OPGlobalInterface {

	public static void opBillingServerStart(Activity activity) {
	}

	public static void opBilling(String type, String game, String price, boolean success) {
	}
}
