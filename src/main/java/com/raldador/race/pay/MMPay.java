/*
 * Pays through the MM SMS purchase SDK. setActivity registers the app info and starts
 * initialisation, and onInitFinish sets the ready flag whatever code it receives. pay maps an
 * index from 0 to 5 to a fee code and starts an SMS order. It keeps the callback and index until
 * onBillingFinish reports 1001 as success and any other code as failure. A call made before init
 * finishes, or with an index out of range, fails at once.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMPay implements PayInterface,OnSMSPurchaseListener{
	// 输入业望提供的APPID
	private static final String APPID = "YOUR_MM_APPID";
	// 输入业望提供的APPKEY
	private static final String APPKEY = "YOUR_MM_APPKEY";

	private static final String[] feeCodes = { "YOUR_MM_PAYCODE_01", "YOUR_MM_PAYCODE_02", "YOUR_MM_PAYCODE_03",
		"YOUR_MM_PAYCODE_04", "YOUR_MM_PAYCODE_05", "YOUR_MM_PAYCODE_06" };

	private boolean isInitSuccess = false;
	RaldaDorPayCallback callback = null;
	/**
	 * Only one pending order is tracked; a second pay before the first result arrives overwrites
	 * this and the callback.
	 */
	int feeIndex = -1;
	private Activity activity = null;

	@Override
	public void exit() {
	}

	@Override
	public String getAbout() {
		return "公司名称：示例工作室\n客服电话：010-55501234\n客服邮箱：service@company.example";
	}

	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}

	@Override
	public void moreGame() {
	}

	@Override
	public void onBillingFinish(int reasonCode, HashMap result) {
		Debug.logd("TAR_PAY_MM","mm pay callback :"+ SMSPurchase.getReason(reasonCode));
		switch (reasonCode) {
		case 1001:
			callback.onSuccess(feeIndex);
			break;
		default:
			callback.onFaild(feeIndex);
			break;
		}
		// Dropped after one result, so each callback is told at most once.
		callback = null;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onInitFinish(int code) {
		isInitSuccess=true;
		Debug.logd("MMPAY","callbackCode:" + code);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void pay(int index, RaldaDorPayCallback callback) {
		if (isInitSuccess && index>=0 && index<feeCodes.length) {
			this.callback = callback;
			this.feeIndex=index;
			Debug.logd("TAR_PAY_MM", "调用SDK计费");
			SMSPurchase.getInstance().smsOrder(activity, feeCodes[index],this);
		}else{
			Debug.logd("TAR_PAY_MM","直接回调  index = "+ index+" init Result:"+isInitSuccess);
			callback.onFaild(index);
		}
	}

	@Override
	public void setActivity(Activity activity) {
		if (null != activity) {
			// Reset so that pay fails until the new initialisation reports back.
			isInitSuccess=false;
			SMSPurchase.getInstance().setAppInfo(APPID, APPKEY, 1);
			SMSPurchase.getInstance().smsInit(activity, this);
			this.activity=activity;
		}
	}
}
