/*
 * Adapts A5Community to the GameCommunity and GameInterface SDKs. The constructor reads five
 * string resources, and onCreate initializes GameCommunity with them or clears hasCmCommunity if
 * that class cannot be loaded. Each later GameCommunity entry point is guarded by that flag. The
 * GameInterface calls for more games, music state and exit run without the guard. The exit command
 * is built once and reused; on confirmed exit it finishes the activity and kills the process.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;
import cn.emagsoftware.gamecommunity.callback.IChallenge;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringUtil;

public class A5CmCommunity implements A5Community{
	private Activity activity;
	private String appName;
	private String key;
	private String secret;
	private String appId;
	private String packageName;
	/**
	 * Starts true and is cleared only in onCreate, so onCreate must run before the guarded methods
	 * for a missing SDK to be detected.
	 */
	private boolean hasCmCommunity = true;
	/**
	 * Cached by getExitCmd, so repeated calls return the same command object.
	 */
	private A5Cmd exitCmd;
	
	public A5CmCommunity(Activity activity) {
		this.activity = activity;
		
		init();
	}

	private void init(){
		// Each value is looked up by resource name in the host package and passed unchanged to
		// GameCommunity.initializeSDK in onCreate.
		appName = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_name"));
		key = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_cm_key"));
		secret = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_cm_secret"));
		appId = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_cm_app_id"));
		packageName = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_package_name"));
	}
	
	@Override
	public void onCreate() {
		// the community SDK is optional; disable it when its classes are missing
		try {
			Class.forName("cn.emagsoftware.gamecommunity.api.GameCommunity");
			GameCommunity.initializeSDK(activity, appName, key, secret, appId, packageName);
		} catch (ClassNotFoundException e) {
			hasCmCommunity = false;
		}
		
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
	public void onDestroy(){
		if(hasCmCommunity){
			GameCommunity.exit();
		}
	}

	@Override
	public void gotoRecommend(){
		if(hasCmCommunity){
			GameCommunity.launchGameRecommend(activity);
		}
	}

	@Override
	public void gotoCommunity(){
		if(hasCmCommunity){
			GameCommunity.launchGameCommunity(activity);
		}
	}

	@Override
	public void gotoMoreGames(){
		// Not guarded by hasCmCommunity, so GameInterface must be present whenever this,
		// isMusicEnabled or the exit command is used.
		GameInterface.viewMoreGames(activity);
	}

	@Override
	public boolean isMusicEnabled(){
		return GameInterface.isMusicEnabled();
	}

	@Override
	public void submitScore(A5GameScoreData data){
		if(hasCmCommunity){
			// Passes the rank id and score unchanged; the one-argument A5GameScoreData constructor
			// supplies DEFAULTTYPE as the rank id.
			GameCommunity.commitScore(data.getRankId(), data.getScore());
		}
	}

	@Override
	public void clearChalengeState(){
		if(hasCmCommunity){
			GameCommunity.clearChallengeState();
		}
	}

	@Override
	public void openAchievement(A5AchievementData data){
		if(hasCmCommunity){
			GameCommunity.openAchievement(data.getId());
		}
	}

	@Override
	public void submitChallengeScore(A5ChallengeScoreData data){
		if(hasCmCommunity){
			GameCommunity.commitChallengeScore(activity, data.getScore());
		}
	}
	
	@Override
	public A5Cmd getExitCmd(){
		if(exitCmd == null){
			exitCmd = new A5Cmd(){

				@Override
				public void action() {
					GameInterface.exit(activity, new GameInterface.GameExitCallback(){

						@Override
						public void onCancelExit() {
						}

						@Override
						public void onConfirmExit() {
							 // Only a confirmed exit finishes the activity and kills the process;
							 // onCancelExit leaves the game running.
							 if (!activity.isFinishing()) {
						            activity.finish();
						        }
						         android.os.Process.killProcess(android.os.Process.myPid());
						         System.exit(0);
						}});
				}};
		}
		
		return exitCmd;
	}

	/**
	 * challenge is final because the anonymous IChallenge captures it; the host delegate runs only
	 * when GameCommunity reports a current challenge id that StringUtil.isEmptyStr does not
	 * reject.
	 */
	@Override
	public void setChallengeDelegate(final A5ChallengeDelegate challenge) {
		if(hasCmCommunity){
			GameCommunity.setChallengeDelegate(new IChallenge(){

				@Override
				public void challenge() {
					String challengeId = GameCommunity.getCurrentChallengeId();
					if(!StringUtil.isEmptyStr(challengeId)){
						challenge.challenge();
					}
				}});
		}
	}
	
}
