/*
 * Adapts A5Community to the GameHall SDK, forwarding only create, resume and pause; every other
 * method is empty, returns false or returns null.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import cn.sina.youxi.pay.sdk.GameHall;

import com.brivotor.lib.cmd.A5Cmd;

public class A5SinaCommunity implements A5Community {

	private Activity activity = null;
	/**
	 * Stays null until onCreate, so onResume and onPause throw NullPointerException if they are
	 * called before onCreate.
	 */
	private GameHall gameHall = null;
	
	public A5SinaCommunity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreate() {
	    // The instance is stored so that the later onResume and onPause calls reach the same
	    // GameHall object.
	    gameHall = GameHall.getInstance(activity);
	    gameHall.onCreate(activity);
	}

	@Override
	public void onStart() {
	    
	}

	@Override
	public void onResume() {
	    gameHall.onResume();
	}

	@Override
	public void onStop() {
	
	}

	@Override
	public void onPause() {
	    gameHall.onPause();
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
		
		// No exit command is provided, so callers receive null and must handle exit themselves.
		return null;
	}

	@Override
	public void setChallengeDelegate(A5ChallengeDelegate challenge) {
		
	}

}
