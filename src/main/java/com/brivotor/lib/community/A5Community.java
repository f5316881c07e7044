/*
 * Gives the game one interface to a channel's community. The game reports scores through
 * submitScore and submitChallengeScore, and hears of a started challenge through the delegate
 * given to setChallengeDelegate.
 */
package com.brivotor.lib.community;

import com.brivotor.lib.cmd.A5Cmd;

/**
 * A channel's community: lifecycle, menus, scores, challenges, achievements and its exit step.
 */
public interface A5Community {
	public void onCreate();

	public void onStart();

	public void onResume();

	public void onStop();

	public void onPause();

	public void onDestroy();

	public void gotoRecommend();

	public void gotoCommunity();

	public void gotoMoreGames();

	public boolean isMusicEnabled();

	public void submitScore(A5GameScoreData data);

	public void clearChalengeState();

	public void openAchievement(A5AchievementData data);

	public void submitChallengeScore(A5ChallengeScoreData data);

	/**
	 * Its action runs when the player takes the exit step.
	 */
	public A5Cmd getExitCmd();

	public void setChallengeDelegate(A5ChallengeDelegate challenge);
}
