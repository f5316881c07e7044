// Stand-in for the Huizhi statistics and official-package SDK: nothing is reported, and the package
// check never passes.
package com.huizhi.asts.api;

import android.app.Activity;

public class MobClientAgent {

	/** The official-package check stays in force: this stand-in can't vouch for a package. */
	public static boolean checkApp(Activity activity) {
		return false;
	}

	public static void uploadAction(Activity activity, ActionTypeEnum type, String action) {
	}

	public static void uploadCharge(Activity activity, String channel, double price) {
	}
}
