// Stand-in for the China Mobile game community SDK: nothing is opened or sent, and there is never a
// current challenge.
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;

import cn.emagsoftware.gamecommunity.callback.IChallenge;

public class GameCommunity {

	public static void initializeSDK(Activity activity, String appName, String key, String secret, String appId,
			String packageName) {
	}

	public static void exit() {
	}

	public static void launchGameRecommend(Activity activity) {
	}

	public static void launchGameCommunity(Activity activity) {
	}

	public static void commitScore(String rankId, long score) {
	}

	public static void clearChallengeState() {
	}

	public static void openAchievement(String id) {
	}

	public static void commitChallengeScore(Activity activity, long score) {
	}

	/** No challenge is ever started, so the delegate is not called. */
	public static void setChallengeDelegate(IChallenge challenge) {
	}

	public static String getCurrentChallengeId() {
		return null;
	}
}
