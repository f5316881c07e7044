/*
 * Puts a carrier billing SDK behind the A5Pay interface. The constructor loads fee codes from app
 * resources, and pay looks a code up by index and hands it to Utils.getInstances().pay on the
 * handler's thread. CuCallback turns the SDK's flag into the result passed to A5PayCallback,
 * together with the original feeIndex. The lifecycle hooks do nothing, so the object is usable as
 * soon as it is built.
 */
package com.brivotor.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.util.CommUtils;
import com.unicom.dcLoader.Utils;

/**
 * 联通SDK
 */
public class A5CuPay implements A5Pay {

	/**
	 * Static, so each construction overwrites the codes for all instances; feeIndex must lie in
	 * 0..length-1.
	 */
	private static String[] feeCodes = null;
	private static int is_official_version = 0;
	
	private Activity activity = null;
	private Handler handler = null;
	
	public A5CuPay(Activity activity) {
		super();
		this.activity = activity;
		// new Handler() binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one, and posted payment work runs there.
		handler = new Handler();
		init();
	}

	/************************************************************
	 * A5Pay 接口
	 ***********************************************************/
	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	@SuppressLint("DefaultLocale")
	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {
				// The array lookup happens inside run, so an out-of-range feeIndex throws on the
				// handler thread, not in pay.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Log.d("A5Lib", "CUPay feeCodes:  " + feeCodes[feeIndex]);
						// Passes A5Lib.activity rather than this.activity, so the static
						// A5Lib.activity must be set before the post runs.
						Utils.getInstances().pay(A5Lib.activity, feeCodes[feeIndex], new CuCallback(feeIndex, a5PayCallback));
					}
				});

	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}
	
	@Override
	public int getOper() {
		return 65280;
	}

	@Override
	public String getName() {
		return "联通";
	}

	/************************************************************
	 * 私有功能函数
	 ***********************************************************/

	private void init() {
		String pm = activity.getPackageName();
		feeCodes = activity.getResources().getStringArray(CommUtils.getResArray(pm, "a5_sms_cu_codes"));

		Log.e("A5Lib", "CUPay INIT" + "   " + Utils.getInstances().isInit());
	}
	
	private String getString(String s) {
		int a = CommUtils.getResString(activity.getPackageName(), s);
		// The lookup yields 0 or less when no resource has that name, and null is returned then.
		return (a > 0) ? activity.getString(a) : null;
	}
	
	private class CuCallback implements Utils.UnipayPayResultListener
	{
		private int feeIndex = 0;
		private A5PayCallback a5PayCallback = null;
		
		public CuCallback(int feeIndex, A5PayCallback a5PayCallback) 
		{
			super();
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}
		
		@Override
		public void PayResult(String arg0, int flag, int arg2, String arg3) 
		{
			// Flag 1 gives result 1, flag 3 gives 2, and flag 2 or any other flag gives 0; for
			// example, flag 5 reports onPayResult(0, feeIndex).
			switch (flag) {
			case 1:
				a5PayCallback.onPayResult(1, feeIndex);
				break;
			case 2:
				a5PayCallback.onPayResult(0, feeIndex);
				break;
			case 3:
				a5PayCallback.onPayResult(2, feeIndex);
				break;
			default:
				a5PayCallback.onPayResult(0, feeIndex);
				break;
			}
	}

}

}
