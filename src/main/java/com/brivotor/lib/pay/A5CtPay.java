/*
 * Adapts another carrier payment SDK to the A5Pay interface. The first construction in a process
 * initialises the pay and check SDKs, and every construction reloads the fee name and code tables
 * into static fields. pay posts a task that puts the code for feeIndex under "toolsAlias" in the
 * shared parameter map and then starts payment. CtCallback reports success, failure or cancel as
 * 1, 0 or 2.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import com.brivotor.lib.util.CommUtils;

import java.util.HashMap;
import java.util.Map;

public class A5CtPay implements A5Pay {

	static private String[] feeCodes = null;
	static private String[] feeNames = null;
	/**
	 * One map is reused by every pay call, and each call overwrites toolsAlias before passing the
	 * map to the SDK.
	 */
	static private HashMap<String, String> payParams = new HashMap<String, String>();
	static private boolean init_flag = false;

	private Activity activity;
	private Handler handler;

	public A5CtPay(Activity activity) {
		Log.i("A5Lib", "CT Pay SDK created");

		this.activity = activity;
		handler = new Handler();

		if (!init_flag) {
			EgamePay.init(activity);
			CheckTool.init(activity);
			init_flag = true;
		}
		init();
	}

	private void init() {
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_fee_names"));
		feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_ct_codes"));
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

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
	public void onActivityResult(int code, int resule, Intent data) {

	}

	@Override
	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {

		handler.post(new Runnable() {
			public void run() {
				// A feeIndex beyond feeCodes throws here, inside the posted task, before any
				// callback is created.
				payParams.put("toolsAlias", feeCodes[feeIndex]); // 计费点code

				CtCallback ctCallback = new CtCallback(feeIndex, a5PayCallback);
				EgamePay.pay(activity, payParams, ctCallback);
			}
		});
	}

	/**
	 * 该支付方式无多个支付项之间的关联，不提供支付项信息
	 * @param feeIndex  计费索引
	 * @return  始终为null
	 */
	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	/**
	 * Each pay call gets its own listener, so the result stays tied to that call's feeIndex and
	 * callback.
	 */
	private class CtCallback implements EgamePayListener {

		private int feeIndex = 0;

		private A5PayCallback a5PayCallback = null;

		public CtCallback(int feeIndex, A5PayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		// 支付结果: 0 失败, 1 成功, 2 取消
		public void paySuccess(Map<String, String> params) {
			Log.e("Pay_CT", params.get("toolsAlias") + "支付成功");
			a5PayCallback.onPayResult(1, feeIndex);
		}

		/**
		 * The error code is only logged; the caller sees a plain failure, 0.
		 */
		public void payFailed(Map<String, String> params, int errorInt) {
			Log.e("Pay_CT", "支付失败：错误代码：" + params.get("toolsAlias") + errorInt);
			a5PayCallback.onPayResult(0, feeIndex);
		}

		public void payCancel(Map<String, String> params) {
			Log.e("Pay_CT", params.get("toolsAlias") + "支付取消");
			a5PayCallback.onPayResult(2, feeIndex);
		}

	}

	@Override
	public int getOper() {
		return 16711680;
	}

	@Override
	public String getName() {
		return "电信";
	}

}
