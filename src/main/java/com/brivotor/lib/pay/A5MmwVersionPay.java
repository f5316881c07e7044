package com.brivotor.lib.pay;

import android.app.Activity;
import android.util.Log;

import com.brivotor.lib.A5Lib;

/**
 * 移动弱联网接口
 */
public class A5MmwVersionPay {
	
	/**
	 * Stored; the probe and adapter construction use the constructor argument.
	 */
	private Activity activity = null;

	/**
	 * Picks the offline billing adapter at run time and installs it in the static A5Lib.a5Pay. If
	 * the class mm.sms.purchasesdk.PurchaseSkin loads, it uses A5MmwPay; if the load throws
	 * ClassNotFoundException, it uses A5MmwMixPay.
	 */
	public A5MmwVersionPay(Activity activity) {
		super();
		this.activity = activity;

		try	{
			// Class.forName here only probes which SDK is on the classpath; the class is never
			// used.
			Class.forName("mm.sms.purchasesdk.PurchaseSkin");
			Log.e("A5Lib", "接入1.2.3版本SDK");
			A5Lib.a5Pay = new A5MmwPay(activity);
		}
		catch(ClassNotFoundException e)	{
			Log.e("A5Lib", "接入3.0.1版本SDK");
			A5Lib.a5Pay = new A5MmwMixPay(activity);
		}
	}
	
}
