package com.raldador.race.pay;

import android.app.Activity;

import com.kugou.game.sdk.api.common.OnExitListener;

/** The Kugou channel's hooks. This is the A5Lib build (RaldadorPay.PAY_TYPE), not the Kugou one. */
public class KuGou {
	public static boolean isKuGou() {
		// Always false here, so the Kugou branches are never taken in this build.
		return false;
	}

	public static void onGameEnter(Activity activity) {
	}

	public static void release() {
	}

	/** Without the Kugou exit page the game exits at once. */
	public static void onExitGame(OnExitListener listener) {
		listener.exitGame();
	}
}
