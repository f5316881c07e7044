/*
 * Drives the offline variant of the mobile billing SDK. The object is its own OnPurchaseListener.
 * The constructor reads the id, key and codes, then calls setAppInfo and init right away. pay
 * records one pending order in lastFeeIndex and a5PayCallback and posts the order with itself as
 * listener. onBillingFinish reports the result against those fields and clears them. Only one
 * order can be pending at a time.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.chinaMobile.MobileAgent;

import java.util.HashMap;
import java.util.Set;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 移动3.0.1混合支付接口(弱联网)
 */
public class A5MmwMixPay implements A5Pay, OnPurchaseListener {
	/**
	 * Static, so it is shared by all instances; any onInitFinish sets it true, and a new
	 * construction resets it.
	 */
	private static boolean bInitFinished = false;

	private static Purchase purchase = null;
	private static String appId = null;
	private static String appKey = null;

	private static String[] feeCodes = null;
	/**
	 * Pending-order state; a second pay before the first result overwrites both fields, and the
	 * first result is then reported with the second index and callback.
	 */
	private int lastFeeIndex = -1;
	private Handler handler = null;
	private A5PayCallback a5PayCallback = null;

	private Activity activity;

	public A5MmwMixPay(Activity activity) {
		this.activity = activity;
		purchase = Purchase.getInstance();
		bInitFinished = false;
		handler = new Handler();

		appId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_Mmw_app_id"));
		appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_Mmw_app_key"));
		feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_Mmw_codes"));

		purchase.setAppInfo(appId, appKey);
		// Init starts in the constructor, so onCreate only logs here.
		purchase.init(activity, this);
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

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onBillingFinish(int code, HashMap params) {
		// params is read without a null check, and every entry is logged before the result is
		// sent.
		Set<String> t = params.keySet();
		for (String k : t)
			Log.e("A5LibPay_MmwMix", k + ":" + params.get(k));

		/* 计费成功的code: 102, 104, 1001 */
		switch (code) 
		{
		case 102:
		case 104:
		case 1001:
			a5PayCallback.onPayResult(1, lastFeeIndex);
			break;
		default:
			Log.e("A5Lib:A5MmwMixPay:", "pay failed code " + code);
			a5PayCallback.onPayResult(0, lastFeeIndex);
			break;
		}
		// Clearing makes the order finished; the callback field is null until the next pay.
		lastFeeIndex = -1;
		a5PayCallback = null;
	}

	@Override
	public void onInitFinish(int code) {
		// Marked finished even for failure codes; only code 100 goes unlogged.
		bInitFinished = true;
		switch (code) {
		case 100:
			break;

		default:
			Log.e("A5Lib:A5MmwMixPay:", "init failed code " + code);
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
		Log.e("A5MmwMixPayInit", String.valueOf(appId));
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		MobileAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		MobileAgent.onPause(activity);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void pay(final int feeIndex, A5PayCallback a5PayCallback) {
		// Stored before the init check, so on failure the field keeps this callback until the next
		// billing result.
		this.a5PayCallback = a5PayCallback;

		if (!bInitFinished) {
			a5PayCallback.onPayResult(0, feeIndex);
		} else {
			lastFeeIndex = feeIndex;
			Log.e("A5MmwMixPayFeeCode", "计费点：" + feeCodes[feeIndex] + ":计费点索引:"
					+ feeIndex);
			handler.post(new Runnable() {

				@Override
				public void run() {
					Purchase.getInstance().order(activity, feeCodes[feeIndex],
							A5MmwMixPay.this);

				}
			});
		}

	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public String getName() {
		// Returns null, unlike the other adapters' names.
		return null;
	}

	@Override
	public int getOper() {
		return 255;
	}

}
