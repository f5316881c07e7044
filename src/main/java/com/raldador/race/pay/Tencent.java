/*
 * Wraps the Tencent AGSDK notice service in a lazily created singleton that looks for the SDK
 * class when it is built. If the class is absent, every method does nothing. init stores the
 * activity, calls the SDK's onCreate and registers a listener. The lifecycle methods pass that
 * stored activity on, so init or setActivity must run before them. getNoticeData and
 * showScrollNotice show an alert notice and a scroll notice with fixed string arguments.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.agsdk.api.AGSDKApi;
import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.module.notice.eMSG_NOTICETYPE;

//腾讯公告。
public class Tencent {
	
	/**
	 * Static, but set only by the constructor, so it reflects the probe made when the first
	 * instance was built.
	 */
	private static boolean has_sdk = false;
	private static Activity currentActivity = null;
	private static Tencent instance;
	private Tencent() {
		try{
			Class.forName("com.tencent.agsdk.api.AGSDKApi");
			has_sdk = true;
		}catch(Exception e) {
			has_sdk = false;
		}
	}
	
	public static Tencent getInstance() {
		if(instance == null)
			instance = new Tencent();
	
		return instance;
	}
	
	public void init(Activity activity) {
		if(has_sdk) {
			currentActivity = activity;
			AGSDKApi.onCreate(currentActivity);
			AGSDKApi.setListener(new AGSDKListener() {
				// Answers the SDK's crash-report extension request with constant text.
				public String OnCrashExtMessageNotify() {
					return "finished";
				}
			});
		}
	}
	
	public void setActivity(Activity activity) {
		if(has_sdk)
			currentActivity = activity;
	}
	
	public void onPause() {
		if(has_sdk)
			AGSDKApi.onPause(currentActivity);
	}
	
	public void onStop() {
		if(has_sdk)
			AGSDKApi.onStop(currentActivity);
	}
	
	public void onResume() {
		if(has_sdk)
			AGSDKApi.onResume(currentActivity);
	}
	
	public void onRestart() {
		if(has_sdk)
			AGSDKApi.onRestart(currentActivity);
	}
	
	public void onNewIntent(Intent intent) {
		if(has_sdk)
			AGSDKApi.onNewIntent(intent);
	}
	
	public void onDestroy() {
		if(has_sdk)
			AGSDKApi.onDestroy(currentActivity);
	}
	
	public void getNoticeData() {
		if(has_sdk)
			AGSDKApi.showNotice(eMSG_NOTICETYPE.ALERT, "168");
	}
	
	public void showScrollNotice() {
		if(has_sdk)
			AGSDKApi.showNotice(eMSG_NOTICETYPE.SCROLL, "169");
	}
}
