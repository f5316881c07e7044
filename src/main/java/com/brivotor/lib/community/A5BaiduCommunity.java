/*
 * Adapts the A5Community calls to the DKPlatform SDK. The constructor runs a one-time setup
 * guarded by a static flag: init reads the orientation resource into static fields, then initAds
 * starts bdgameInit. Resume and pause forward statistics calls, and more-games opens a fixed page
 * through CommUtils.gotoUrl. The exit command hands control to bdgameExit and, in its callback,
 * finishes the activity and kills the process. All other interface methods have empty bodies, and
 * isMusicEnabled returns false.
 */
package com.brivotor.lib.community;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.brivotor.lib.cmd.A5Cmd;
import com.brivotor.lib.util.CommUtils;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

public class A5BaiduCommunity implements A5Community{

	Activity activity;
	/**
	 * Static, so setup runs only once per loaded class; later instances, even ones built with
	 * another activity, skip init and initAds.
	 */
	private static boolean baidu_Init_flag = false;
	
	public static String SCREEN = null;
	/**
	 * Stays 0, and isLand stays false, when the resource value is none of landscape, portrait or
	 * sensorLandscape.
	 */
	public static int SCREEN_ORIENTATION = 0;
	private static boolean isLand = false;
	
	public A5BaiduCommunity(Activity activity){
		this.activity = activity;
		if(baidu_Init_flag==false){
			init();
			initAds();
			baidu_Init_flag = true;
			Log.e("A5BaiduCommunity", "init  baidu_Init_flag 2 "+baidu_Init_flag);
		}
	}
	
	private void init(){
		SCREEN = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_screen_orientation"));
		Log.e("A5Lib", "BAIDU_screen_orientation "+SCREEN);
		// isLand feeds the landscape argument of DKPlatform.init; sensorLandscape counts as
		// landscape here.
		if(SCREEN.equals("landscape")){
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			isLand = true;
		}else if(SCREEN.equals("portrait")){
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			isLand = false;
		}else if(SCREEN.equals("sensorLandscape")){
			isLand = true;
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		Log.e("A5Lib", "isLand "+ isLand);
	}
	
	private void initBaiduSDK(){
		IDKSDKCallBack initcompletelistener=new IDKSDKCallBack(){

			@Override
			public void onResponse(String paramString) {
                Log.d("A5BaiduPay", paramString);
                try {
					JSONObject localJSONObject = new JSONObject(paramString);
					if(localJSONObject.getInt("function_code")==5001){
						 initAds();
					}
			    } catch (Exception localException) {
					localException.printStackTrace();
			    }

			}
		};
		DKPlatform.getInstance().init(activity, isLand,
				DKPlatformSettings.SdkMode.SDK_PAY,
				null, null, initcompletelistener);
		
	}

	/**
	 * The callback only logs, so nothing in this class waits for bdgameInit to finish.
	 */
	private void initAds(){
		DKPlatform.getInstance().bdgameInit(activity, 
				new IDKSDKCallBack(){
					@Override
					public void onResponse(String response) {
						Log.d("A5BaiduPay","bggameInit success"+response);
						Log.d("A5BaiduPay","activity"+activity);
					}
		
		
		});
		
		
	}
	
	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {

	}
	
	@Override
	public void onResume(){
		// Forwards the activity resume to DKPlatform's statistics; the host must call this from
		// its own onResume, and the matching pause from onPause.
		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
	}

	@Override
	public void onStop() {

	}
	
	@Override
	public void onPause(){
		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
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
		// Uses the same URL as A5DuokuCommunity.gotoMoreGames.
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
		// A new command is built on every call, and nothing reaches DKPlatform until its action
		// runs.
		Log.e("A5lib", "exitGame1");
		return new A5Cmd(){
			public void action(){
				Log.e("A5lib", "enter exit");
				DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack(){

					@Override
					public void onResponse(String response) {
						// The null check covers a cleared activity reference, and the finishing
						// check avoids finishing twice.
						if (activity != null && !activity.isFinishing()) {
							activity.finish();
				        }
				         // Runs for any response without inspecting it, so every reply from
				         // bdgameExit ends the whole process.
				         android.os.Process.killProcess(android.os.Process.myPid());
				         System.exit(0);

					}
				});
			}	
		};
	}

	@Override
	public void setChallengeDelegate(A5ChallengeDelegate challenge) {

	}

}
