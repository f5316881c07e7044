/*
 * Adapts A5Community to the EgameSns SDK. The constructor reads the game id, client id and secret
 * from string resources and encrypts the package name. onCreate passes these to EgameSns.gameInit
 * and shows the floating view, and resume, pause and destroy forward to EgameSns. Only scores with
 * the default rank id are submitted, and getExitCmd returns null, so callers must handle a null
 * exit command.
 */
package com.brivotor.lib.community;

import android.app.Activity;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.cores.SnsColor;
import cn.egame.terminal.snsforgame.utils.EgameSnsUtils;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringUtil;

public class A5CtSnsCommunity implements A5Community {
	
	private Activity activity;
	private int gameId;
	private String gameKey;//加密后的包名
	private String clientId;
	private String clientSecret;
	
	public A5CtSnsCommunity(Activity activity) {
		this.activity = activity;
		
		init();
	}

	private void init(){
		// The game id resource is text; it is converted to an int because gameInit takes an int
		// id.
		gameId = StringUtil.string2Integer(activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_ct_game_id")));
		gameKey =EgameSnsUtils.encrypt(activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_package_name")));
		clientId = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_ct_client_id"));
		clientSecret = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_community_ct_client_secret"));
	}
	
	@Override
	public void onCreate() {
		// Uses the values gathered in init, so the constructor must have run first, which it
		// always has by the time onCreate is called.
		EgameSns.gameInit(activity, gameId, gameKey, clientId, clientSecret);	
		EgameSns.showFloatView(activity, null);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		EgameSns.onResume(activity);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {
		EgameSns.onPause();
	}

	@Override
	public void onDestroy() {
		EgameSns.gameExit();
	}

	@Override
	public void gotoRecommend() {

	}

	@Override
	public void gotoCommunity() {

	}

	@Override
	public void gotoMoreGames() {
		EgameSns.enterMoreGame();
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public void submitScore(A5GameScoreData data) {
		// Scores with any other rank id are dropped silently: new A5GameScoreData(120) is
		// submitted, while new A5GameScoreData("2", 120) is not.
		if(A5GameScoreData.DEFAULTTYPE.equals(data.getRankId())){
			
			String encodeScore=EgameSnsUtils.encrypt(data.getScore()+"");//加密分数
			String access_token="";
			// The share text shows the score wrapped by EgameSns.getColorString in red.
			String shareDesc="在游戏中提交了成绩"+EgameSns.getColorString(data.getScore()+"",SnsColor.RED )+"分";//分享的描述
			// The score goes both as an int and as the encrypted string; the cast keeps only the
			// low 32 bits, so a score above Integer.MAX_VALUE arrives changed.
			EgameSns.submitScore((int)data.getScore(), encodeScore, access_token, shareDesc);//提交到平台
		}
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
		return null;
	}

	@Override
	public void setChallengeDelegate(A5ChallengeDelegate challenge) {

	}

}
