// Stand-in for the China Telecom check service started with egame pay: checks nothing.
package cn.play.dserv;

import android.app.Activity;

public class CheckTool {

	public static void init(Activity activity) {
	}
}
