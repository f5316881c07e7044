// Stand-in for the Baidu/Duoku single-player platform SDK: no ads or statistics, every payment fails.
package com.duoku.platform.single;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {

	/** The value of "function_status_code" that the caller reads as failed (3010 is paid). */
	static final int NOT_PAID = 3015;

	private static DKPlatform instance = null;

	public static DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	public void init(Activity activity, boolean isLand, DKPlatformSettings.SdkMode mode, DKCMMMData mmData,
			DKCMGBData gbData, IDKSDKCallBack callback) {
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
	}

	/** The exit is not confirmed, so the game keeps running. */
	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
	}

	/** Answers on the main thread with the JSON that the caller parses. */
	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object userInfo, DKCMMMData mmData,
			DKCMGBData gbData, Object extra, final IDKSDKCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse("{\"function_status_code\":" + (NOT_PAID) + "}");
			}
		});
	}
}
