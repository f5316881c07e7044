// Stand-in for the China Telecom egame SNS SDK: no float view, no more-games page, scores are not sent.
package cn.egame.terminal.snsforgame;

import android.app.Activity;

import cn.egame.terminal.snsforgame.cores.SnsColor;

public class EgameSns {

	public static void gameInit(Activity activity, int gameId, String gameKey, String clientId,
			String clientSecret) {
	}

	public static void showFloatView(Activity activity, Object listener) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause() {
	}

	public static void gameExit() {
	}

	public static void enterMoreGame() {
	}

	/** The text as it is: no colour markup. */
	public static String getColorString(String text, SnsColor color) {
		return text;
	}

	public static void submitScore(int score, String encodeScore, String accessToken, String shareDesc) {
	}
}
