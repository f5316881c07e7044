/*
 * Holds compile-time switches and logging helpers. loge and logd write to the Android log only
 * when DEBUG is true and the message is non-null. When the pay class's PAY_TYPE is 32, messages
 * are also reported through the imported community library's reportEmigrated.
 */
package com.raldador.tools;

import com.brivotor.lib.A5Lib;
import com.raldador.race.pay.RaldadorPay;

public class Debug {
	public static final boolean NONE_BAIDU_SDK = false;
	public static final boolean FREE = false;
	public static final boolean DEBUG = false;
	public static final boolean BUTTON_DEBUG = false;
	public static final boolean FPS_SHOW = false;
	public static final boolean MI = true;
	
	//低端机需要特别关照
	public static boolean LOW_DEVICES = false;
	
	//是否调试视图界面用
	public static boolean DEBUG_FOR_VIEW = false;
	
	/**
	 * 把某些重要的log 记录到远程服务器上
	 */
	public static void logToServer(String msg) {
		// Reporting here does not depend on DEBUG; the message is then passed to loge with itself
		// as the tag.
		if (RaldadorPay.PAY_TYPE == 32) {
			//上传log
			A5Lib.A5Community.reportEmigrated(msg, 0, true);
		}
		Debug.loge(msg, msg);
	}
	
	public static void loge(String tag, String msg) {
		if(DEBUG && msg != null) {
			android.util.Log.e(tag, msg);
			if (RaldadorPay.PAY_TYPE == 32) {
				//上传log
				A5Lib.A5Community.reportEmigrated(msg, 0, true);
			}
		}
	}
	
	public static void logd(String tag, String msg) {
		if(DEBUG && msg != null) {
			android.util.Log.d(tag, msg);
		}
	}
	
	public static void checkObject(Object o) {
		// A fresh exception's stack trace points to the caller that passed null; the trace prints
		// even when DEBUG keeps loge silent.
		if(o == null) {
			Exception e = new Exception();
			loge("RACE_DEBUG", "指定对象为空");
			e.printStackTrace();
		}
	}
	
	public static void logTime(int n){
	}
}
