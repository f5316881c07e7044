// Stand-in for the UC game SDK: set-up, lifecycle and exit do nothing.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

/**
 * Hands out one shared instance; no method keeps its arguments or calls a listener.
 */
public class UCGameSdk {

	private static UCGameSdk instance = null;

	public static UCGameSdk defaultSdk() {
		if (instance == null) {
			instance = new UCGameSdk();
		}
		return instance;
	}

	public void setCallback(int type, SDKCallbackListener listener) {
	}

	public void setCallback(int type, UCCallbackListener<String> listener) {
	}

	public void init(Activity activity, Bundle params) {
	}

	public void exit(UCCallbackListener<String> listener) {
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle state) {
	}
}
