// Stand-in for the Baidu frontia SDK: set-up does nothing.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
