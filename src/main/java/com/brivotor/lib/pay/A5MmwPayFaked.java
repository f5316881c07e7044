/*
 * Implements A5Pay with the FakedPay library instead of a carrier SDK. The constructor marks init
 * as done, starts FakedPay, saves itself in a static slot and reads the same mmw resources as the
 * offline adapter. pay stores the callback and index, then posts pay.pay with a new PayCallback.
 * That callback's onBillingFinished reports result 1. No path here reports any other result.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.raldador.android.lib.fakedpay1.FakedPay;
import com.raldador.android.lib.fakedpay1.FakedPayCallback;

public class A5MmwPayFaked implements A5Pay {
	private static boolean bInitFinished = false;
	private static FakedPay pay = null;

	private static String appId = null;
	private static String appKey = null;
	
	private static String[] feeCodes = null;
	
	/**
	 * Static slot for the most recent instance; each new construction replaces it.
	 */
	private static A5MmwPayFaked instance = null;

	private int lastFeeIndex = -1;
	private Handler handler = null;
	private A5PayCallback a5PayCallback = null;
	
	private Activity activity = null;

	public A5MmwPayFaked(Activity activity) {
		super();
		this.activity = activity;
		
		// Set true here and nowhere else false, so pay goes straight to the posting branch.
		bInitFinished = true;
		pay = new FakedPay();
		pay.init(activity);
		instance = this;
		handler = new Handler();
		
		appId = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_sms_mmw_app_id"));
		appKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_sms_mmw_app_key"));
		feeCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_mmw_codes"));
	}

	/************************************************************
	 * A5Pay 接口
	 ***********************************************************/
	@Override
	public void onCreate() {
		Log.e("A5MMWPayInit", String.valueOf(appId));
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
	
	static A5MmwPayFaked getInstance() {
		return instance;
	}

	private class PayCallback implements FakedPayCallback {
		A5MmwPayFaked context = null;
		public PayCallback() {
			super();
			// Captures the static instance when created, so with several instances it reads the
			// latest one's a5PayCallback.
			this.context = getInstance();
		}

		@Override
		public void onBillingFinished(String paycode) {
			// lastFeeIndex comes from the enclosing instance, while a5PayCallback comes from
			// context; the two match only when both are the same object.
			context.a5PayCallback.onPayResult(1, lastFeeIndex);
			Log.e("A5Lib", "支付成功");
		}
	}

	@Override
	public void pay(final int feeIndex,
			final A5PayCallback a5PayCallback) {
		// Only one pending callback is kept; a later pay replaces it before an earlier result
		// arrives.
		this.a5PayCallback = a5PayCallback;
		
		if (!bInitFinished) {
			a5PayCallback.onPayResult(0, feeIndex);
			Log.e("A5Lib", "支付失败");
		} else {
			lastFeeIndex = feeIndex;
			Log.e("A5MMWPayFeeCode", "计费点：" + feeCodes[feeIndex] + ":计费点索引:" + feeIndex);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The lookup runs on the handler thread, so an out-of-range feeIndex throws
					// there.
					pay.pay(feeCodes[feeIndex], new PayCallback());
				}
			});
		}

	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}
	
	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public String getName() {
		return "MM平台(弱联网1.2.3版)";
	}

}
