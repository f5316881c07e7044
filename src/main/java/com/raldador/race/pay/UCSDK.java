/*
 * Gates the UC SDK. onCreate enables it only when the SDK class loads and the string resource
 * tar2_uc_pay parses as true. It then installs a UCPay as RaldadorPay's second payment channel and
 * binds it to the activity. Each lifecycle method passes the matching event for RaceActivity's
 * instance to the SDK only while enabled, and onDestory also calls exit.
 */
package com.raldador.race.pay;

import android.app.Activity;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;

public class UCSDK {
	private static UCSDK instance = null;
	public static synchronized UCSDK getInstance() {

		if (instance == null)
			instance = new UCSDK();
		return instance;
	}

	/**
	 * Static and shared; if the class probe or resource read throws, it keeps its prior value.
	 */
	private static boolean enable = false;

	public void exit() {
		if (enable) {
			UCGameSdk.defaultSdk().exit(null);
		}
	}

	public void onCreate(Activity context) {
		try {
			Class.forName("cn.uc.gamesdk.sa.UCGameSdk");
			// parseBoolean gives true only for "true" in any letter case; any other text, or null,
			// gives false.
			enable = Boolean.parseBoolean(Utils.getString("tar2_uc_pay"));
		} catch (Exception e) {
			Debug.logd("TAR2_SDK_UC", "ucSDK未启用");
		}
		if (enable) {
			// Each enabled onCreate replaces any existing second channel with a fresh UCPay.
			RaldadorPay.getInstance().second_pay = new UCPay();
			RaldadorPay.getInstance().second_pay.setActivity(context);
		}
	}

	public void onDestory() {
		if (enable) {
			UCGameSdk.defaultSdk().lifeCycle(RaceActivity.getInstance(),
					ActivityLifeCycle.LIFE_ON_DESTROY);
			// The destroy event is sent to the SDK before exit is called.
			exit();
		}
	}

	public void onNewIntent() {
		if (enable) {
			UCGameSdk.defaultSdk().lifeCycle(RaceActivity.getInstance(),
					ActivityLifeCycle.LIFE_ON_NEW_INTENT);
		}
	}

	public void onPause() {
		if (enable) {
			UCGameSdk.defaultSdk().lifeCycle(RaceActivity.getInstance(),
					ActivityLifeCycle.LIFE_ON_PAUSE);
		}
	}

	public void onRestart() {
		if (enable) {
			UCGameSdk.defaultSdk().lifeCycle(RaceActivity.getInstance(),
					ActivityLifeCycle.LIFE_ON_RESTART);
		}
	}

	public void onResume() {
		if (enable) {
			UCGameSdk.defaultSdk().lifeCycle(RaceActivity.getInstance(),
					ActivityLifeCycle.LIFE_ON_RESUME);
		}
	}

	public void onStart() {
		if (enable) {
			UCGameSdk.defaultSdk().lifeCycle(RaceActivity.getInstance(),
					ActivityLifeCycle.LIFE_ON_START);
		}
	}

	public void onStop() {
		if (enable) {
			UCGameSdk.defaultSdk().lifeCycle(RaceActivity.getInstance(),
					ActivityLifeCycle.LIFE_ON_STOP);
		}
	}

}
