/*
 * Adapter for the offline mobile billing SDK, acting as its own listener. The constructor reads
 * the id, key and codes from resources, registers them with setAppInfo(appId, appKey, 1) and
 * starts init. onInitFinish unlocks pay. pay stores the caller's callback and index, and the
 * handler posts an order that re-applies the app info first. onBillingFinish reports success or
 * failure against the stored index, then clears it.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.chinaMobile.MobileAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 移动MM平台支付接口(弱联网)
 */
public class A5MmwPay implements A5Pay, OnPurchaseListener {
	/**
	 * Static, so the flag is shared by instances of this class and reset by every construction.
	 */
	private static boolean bInitFinished = false;

	private static Purchase purchase = null;
	private static String appId = null;
	private static String appKey = null;

	private static String[] feeCodes = null;
	/**
	 * One pending order at a time; a second pay before the result replaces this index and the
	 * callback.
	 */
	private int lastFeeIndex = -1;
	private Handler handler = null;
	private A5PayCallback a5PayCallback = null;
	private Activity activity;

	public A5MmwPay(Activity activity) {
		this.activity = activity;
		purchase = Purchase.getInstance();
		bInitFinished = false;
		handler = new Handler();
		appId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_mmw_app_id"));
		appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_mmw_app_key"));
		feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_mmw_codes"));

		purchase.setAppInfo(appId, appKey, 1);
		Purchase.getInstance().init(activity, this);

		Log.e("GLib:MMWPay:", "smsInit");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onBillingFinish(int code, HashMap params) {
		// Success needs both a known code (102, 104, 1001) and a stored callback.
		if ((code == 102 || code == 104 || code == 1001) && a5PayCallback != null) {
			// With a success code but null params, nothing is reported; the state below is still
			// cleared.
			if (params != null) {
				Log.e("GLib:MMWPay:", "PAY_SUCCESS " + "code:" + code
						+ "HashMap:" + params);
				a5PayCallback.onPayResult(1, lastFeeIndex);
			}

		} else if (a5PayCallback != null) {
			Log.e("GLib:MMWPay:", "PAY_FAIL " + code);
			a5PayCallback.onPayResult(0, lastFeeIndex);
		}
		// Always reset, whichever branch ran, so a late second result with no new pay finds no
		// callback.
		lastFeeIndex = -1;
		a5PayCallback = null;
	}

	@Override
	public void onInitFinish(int code) {
		// Set for any code, so pay proceeds even after a failed init; only 100 is quiet.
		bInitFinished = true;
		switch (code) {
		case 100:
			break;

		default:
			Log.e("GLib:MMWPay:", "init failed code " + code);
			break;
		}
	}

	@Override
	public void onQueryFinish(int code, HashMap result) {

	}

	@Override
	public void onUnsubscribeFinish(int code) {

	}

	@Override
	public void onCreate() {
		Log.e("GLib:MMWPay", String.valueOf(appId));
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		Log.d("GLib:MMWPay onResume", "activity: " + activity);

		MobileAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		Log.e("GLib:MMWPay onPause", "activity: " + activity);

		MobileAgent.onPause(activity);
	}

	@Override
	public void onStop() {
		Log.e("GLib:MMWPay onStop", "nothing");
	}

	@Override
	public void onDestroy() {
		Log.e("GLib:MMWPay onDestroy", "nothing");
	}

	@Override
	public void pay(final int feeIndex, A5PayCallback a5PayCallback) {
		// Saved before the init check, so the failure branch leaves this callback stored as well.
		this.a5PayCallback = a5PayCallback;

		if (!bInitFinished) {
			a5PayCallback.onPayResult(0, feeIndex);
		} else {
			lastFeeIndex = feeIndex;
			Log.e("Glib:MMWPay Start", "feeCodes：" + feeCodes[feeIndex]
					+ " feeIndex: " + feeIndex);

			handler.post(new Runnable() {

				@Override
				public void run() {
					Log.e("Glib:MMWPay Startpay run", "handler MM SDK pay");
					// App info is set again on the handler thread just before each order, with the
					// same arguments as in the constructor.
					purchase.setAppInfo(appId, appKey, 1);
					// The order completes through this object's onBillingFinish, which reads
					// lastFeeIndex and a5PayCallback.
					purchase.order(activity, feeCodes[feeIndex], 1, "dododo",
							false, A5MmwPay.this);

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
		return 255;
	}

	@Override
	public String getName() {
		return "移动MM弱";
	}
}
