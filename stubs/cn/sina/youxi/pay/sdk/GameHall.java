// Stand-in for the Sina game hall SDK: lifecycle calls do nothing.
package cn.sina.youxi.pay.sdk;

import android.app.Activity;

public class GameHall {

	private static GameHall instance = null;

	public static GameHall getInstance(Activity activity) {
		if (instance == null) {
			instance = new GameHall();
		}
		return instance;
	}

	public void onCreate(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
