/*
 * Minimal A5Community whose only behavior is opening a fixed web page for more games through
 * CommUtils.gotoUrl; every other method is empty, isMusicEnabled returns false, and getExitCmd
 * returns null.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;

public class A5DuokuCommunity implements A5Community{
	Activity activity;
	
	public A5DuokuCommunity(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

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
		// Uses the same URL as A5BaiduCommunity.gotoMoreGames, with the activity given to the
		// constructor.
		CommUtils.gotoUrl(activity, "http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824");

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
		// No exit command exists here, so callers must check for null before calling action.
		return null;
	}

	@Override
	public void setChallengeDelegate(A5ChallengeDelegate challenge) {

	}

}
