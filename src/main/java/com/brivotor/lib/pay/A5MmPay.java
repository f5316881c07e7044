/*
 * Drives an online mobile billing SDK through a fixed order of steps. First the constructor reads
 * the app id, app key and fee codes from resources. Then onCreate registers them and starts
 * Purchase.init. pay only places an order after the SDK's onInitFinish has set bInitFinished;
 * before that it reports failure at once. Each order gets its own MmCallback holding its feeIndex
 * and caller callback, which turns the billing code into 1 or 0.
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
 * 移动的支付接口(强联网)
 */
public class A5MmPay implements A5Pay {

	/**
	 * Static and reset to false by every construction, so pay fails until onInitFinish fires after
	 * the next onCreate.
	 */
	private static boolean bInitFinished = false;

	private static Purchase purchase = null;
	private static String appId = null;
	private static String appKey = null;

	private static String[] feeCodes = null;

	private Activity activity = null;
	private Handler handler = null;

	public A5MmPay(Activity activity) {
		super();
		this.activity = activity;
		handler = new Handler();

		purchase = Purchase.getInstance();
		bInitFinished = false;

		init();
	}

	private void init() {
		// getString is called without checking the id, so the named string resources must exist.
		appId = activity.getString(
				CommUtils.getResString(activity.getPackageName(),
						"a5_sms_mm_app_id"));
		appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "a5_sms_mm_app_key"));

		feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_mm_codes"));
	}

	/************************************************************
	 * A5Pay 接口
	 ***********************************************************/
	@Override
	public void onCreate() {
		// onCreate must follow construction, because init, and so the success path of pay, only
		// starts here.
		purchase.setAppInfo(appId, appKey);

		// 移动MM基地SDK初始化，init在onCreate中调用
		Log.e("---a5MMpay-----", "init 初始化开始");
		// The no-argument MmCallback holds no caller callback; it is here to receive onInitFinish.
		purchase.init(activity, new MmCallback());
	}

	@Override
	public void onDestroy() {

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
	public void onStart() {
		
	}
	
	@Override
	public void onStop() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {
		// Before init completes, the caller gets result 0 on its own thread at once, and no order
		// is placed.
		if (!bInitFinished) {
			a5PayCallback.onPayResult(0, feeIndex);
			Log.e("---a5MMpay-----", "pay 初始化未完成");
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Purchase.getInstance().order(activity,
											feeCodes[feeIndex], new MmCallback(feeIndex, a5PayCallback));
				}
			});

			Log.e("A5MMPay", "feeIndex:" + feeIndex);
			// The log runs in pay itself, so an out-of-range feeIndex throws on the calling thread
			// even though the order is posted.
			Log.e("A5MMPay", feeCodes[feeIndex]);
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
		return "移动MM强";
	}

	private class MmCallback implements OnPurchaseListener {

		private int feeIndex = -1;
		private A5PayCallback a5PayCallback = null;
		public MmCallback(int feeIndex, A5PayCallback a5PayCallback) 
		{
			super();
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}
		
		/**
		 * Used only for init; feeIndex -1 and a null a5PayCallback mark it as not tied to any
		 * order.
		 */
		public MmCallback() 
		{
			super();
			this.feeIndex = -1;
			this.a5PayCallback = null;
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

		@Override
		public void onBillingFinish(int code, HashMap arg1) 
		{
			/* 计费成功的code: 102, 104, 242 */
			
			switch (code) {
			case 102:
			case 104:
			case 242:
				Log.e("---a5MMpay-----", "pay 成功");
				a5PayCallback.onPayResult(1, feeIndex);
				break;
			default:
				 Log.e("---a5MMpay-----", "订购结果："
				 + Purchase.getReason(code));
				a5PayCallback.onPayResult(0, feeIndex);
				break;
			}
		}

		@Override
		public void onInitFinish(int code) {
			// Set whatever the code is, so a failed init still lets pay try to order.
			bInitFinished = true;

			Log.e("---a5MMpay-----", "pay 初始化完成");
		}

		@Override
		public void onQueryFinish(int code, HashMap result) {

		}

		@Override
		public void onUnsubscribeFinish(int code) {

		}

	}
}
