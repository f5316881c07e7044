/*
 * Runs process-wide setup at app start: it loads a native library, then initializes the Utils SDK
 * and FrontiaApplication. Each step has its own try, so a missing library or class only logs an
 * error and the later steps still run.
 */
package com.brivotor.lib;

import android.app.Application;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.unicom.dcLoader.Utils;

public class A5Application extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			System.loadLibrary("megjb");
		} catch (Throwable e) {
			Log.e("GLib:Application ", "not fount cm so ");
		}
		try {
			// Class.forName makes an absent class fail here as a caught exception before Utils is
			// used.
			Class.forName("com.unicom.dcLoader.Utils");
			Utils.getInstances().initSDK(this,
					new Utils.UnipayPayResultListener() {

						@Override
						public void PayResult(String code, int flag, int flag1,
								String error) {
						}
					});
		} catch (Exception e) {
			Log.e("A5Lib", "not found com.unicom.dcLoader.Utils ");
		}
		try {
			Class.forName("com.baidu.frontia.FrontiaApplication");
	        FrontiaApplication.initFrontiaApplication(getApplicationContext());
		} catch (Exception e) {
			Log.e("GLib:Application ", "not found com.baidu.frontia.FrontiaApplication ");
		}
	}


}
