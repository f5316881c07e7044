/*
 * Sets up optional SDKs at application start: each block probes for a class with Class.forName and
 * only logs when the SDK cannot be set up, so startup goes on without it. Settings for the combat
 * SDK come from string resources looked up by name.
 */
package com.raldador.race.app;

import android.app.Application;

import com.baidu.frontia.FrontiaApplication;
import com.duoku.starcraft.DKZBSPlatform;
import com.duoku.starcraft.callback.DKZBSSettings;
import com.raldador.race.pay.KuGouApplication;
import com.raldador.tools.Debug;
import com.unicom.dcLoader.Utils;

public class TarApplication extends Application {
	
	/**
	 * Looks a string resource up by name at runtime; when no resource has that name the identifier
	 * is 0 and the method returns an empty string.
	 */
	private String getString(String name){
		int id = getApplicationContext().getResources().getIdentifier(
				name, "string",
				getApplicationContext().getPackageName());
		if (id <= 0) {
			return "";
		}
		
		return getApplicationContext().getString(id);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		

		try {
			Class.forName("com.baidu.frontia.FrontiaApplication");
			FrontiaApplication.initFrontiaApplication(getApplicationContext());		
		} catch (Throwable e) {
			Debug.loge("TAR_INIT", "百度SDK初始化失败，可能没有");
		}
		
		try {
			Class.forName("com.duoku.starcraft.callback.DKZBSSettings");
			
		 	  DKZBSSettings dkZBSSettings = new DKZBSSettings(
		 			  this.getString("baidu_combat_appid"),
		 			  this.getString("baidu_combat_key"),
		 			  this.getString("baidu_combat_secret"), 0);
		 	  DKZBSPlatform.getInstance().initSDK(getApplicationContext(), dkZBSSettings);
			
		} catch (Throwable e) {
			Debug.loge("TAR_INIT", "百度争霸赛SDK未找到");
		}
		
		try {
			Class.forName("com.unicom.dcLoader.Utils");
		
			Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
				
				@Override
				public void PayResult(String arg0, int arg1, int arg2, String arg3) {
					
				}
			});
		} catch (Exception e) {
			Debug.loge("A5Lib", "not found com.unicom.dcLoader.Utils ");
		}
		
		// 装载本地库
		try {    
		    // A failure to load the native library is ignored, so startup goes on without it.
		    System.loadLibrary("megjb");    
		}catch(Throwable localThrowable) {    
		    
		}    
		
		// 程序初始化
		KuGouApplication.onCreate(this);
	}
}
