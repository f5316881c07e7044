/*
 * Adapts A5Community to the EgamePay SDK for two features: a more-games screen opened on the UI
 * thread, and an exit command that asks EgamePay before ending the process. The constructor reads
 * the a5_ct_community_bundID resource into gameCode. The other interface methods have empty
 * bodies, and isMusicEnabled returns false.
 */
package com.brivotor.lib.community;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;

public class A5CtCommunity implements A5Community {

	private Activity activity;

	private String gameCode = "";

	public A5CtCommunity(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		gameCode = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_ct_community_bundID"));
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void gotoRecommend() {

	}

	@Override
	public void gotoCommunity() {

	}

	@Override
	public void gotoMoreGames() {
		// Posting to the UI thread lets callers on any thread request the more-games screen.
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				EgamePay.moreGame(activity);
			}
			
			
		});
		
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public void submitScore(A5GameScoreData data) {

	}

	@Override
	public void clearChalengeState() {

	}

	@Override
	public void openAchievement(A5AchievementData data) {

	}

	@Override
	public void submitChallengeScore(A5ChallengeScoreData data) {

	}

	@Override
	public A5Cmd getExitCmd() {
		Log.e("A5lib", "EgamePay1");
		// A new command is built on every call; EgamePay.exit is reached only when its action
		// runs.
		return new A5Cmd() {

			
			
			public void action() {
				Log.e("A5lib", "enter exit");
				EgamePay.exit(activity, new EgameExitListener() {

					@Override
					public void exit() {
						// On exit the activity is finished and then the process is killed; cancel
						// only logs and keeps the game running.
						if (!activity.isFinishing()) {
							activity.finish();
						}
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}

					@Override
					public void cancel() {
						Log.e("A5lib", "EgamePay2");
					}
				});
			}

		};
	}

	@Override
	public void setChallengeDelegate(A5ChallengeDelegate challenge) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

}
