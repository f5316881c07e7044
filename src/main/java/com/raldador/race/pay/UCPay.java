/*
 * Pays through the UC SDK. setActivity loads matching name and amount arrays from resources and
 * registers two SDK callbacks that only log init and payment results. It then initialises the SDK
 * with the app id and key taken from string resources. pay builds an intent from the entries at
 * feeIndex and calls SDKCore.pay; its listener reports success only when a type-101 response has
 * ORDER_STATUS "00". setActivity must run first, since pay reads the activity and the arrays it
 * sets.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class UCPay implements PayInterface {
	String[] feeNames = null;
	String[] feeMoneys = null;
	Activity activity = null;

	@Override
	public String getAbout() {
		return null;
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}

	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public void moreGame() {

	}

	@Override
	public void exit() {

	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
		// If the array resource is missing, getIdentifier returns 0 and getStringArray throws, so
		// setActivity fails.
		feeNames = activity
				.getResources()
				.getStringArray(
						activity.getResources().getIdentifier("tar2_uc_payname",
								"array", activity.getPackageName()));
		// Index i in this array and in feeNames describe the same product, so the two arrays must
		// line up.
		feeMoneys = activity
				.getResources()
				.getStringArray(
						activity.getResources().getIdentifier("tar2_uc_paymoney",
								"array", activity.getPackageName()));

		// 响应类型 100：初始化结果，101：支付结果
		UCGameSdk.defaultSdk().setCallback(
				1,
				new SDKCallbackListener() {
					@Override
					public void onErrorResponse(SDKError error) {
						Debug.loge("uc支付初始化错误", "uc支付初始化失败");
					}

					@Override
					public void onSuccessful(int i, Response response) {
						if (response.getType() == 100) {
							Debug.loge("uc支付初始化成功", "uc支付初始化成功");
						} else if (response.getType() == 101) {
							try {
								JSONObject json = new JSONObject(response
										.getData());
								String status = json
										.getString("ORDER_STATUS");
								// Only "00" and "01" are logged; other statuses and other response
								// types pass silently.
								if ("00".equals(status)) {
									Debug.loge("uc计费成功", "成功");
								} else if ("01".equals(status)) {
									Debug.loge("uc计费失败", "失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

		UCGameSdk.defaultSdk().setCallback(
				0,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int i, String s) {
						switch (i) {
						case 0:
							Debug.loge("ucSDK初始化成功", "成功");

							break;
						default:
							Debug.loge("ucSDK初始化失败", "失败");
							break;
						}
					}
				});
		// Any exception during SDK initialisation is swallowed, and no failure is reported.
		try {
			Bundle sdk = new Bundle();
			sdk.putString("app_id", Utils.getString("tar2_uc_appid"));
			sdk.putString("app_key", Utils.getString("tar2_uc_appkey"));
			UCGameSdk.defaultSdk().init(activity, sdk);
		} catch (Exception e) {
		}
	}

	@Override
	public void pay(final int feeIndex, final RaldaDorPayCallback callback) {
		Debug.loge("UC计费开始", "UC计费开始");
		Intent intent = new Intent();
		intent.putExtra("app_name", Utils.getString("tar2_uc_appname"));
		// A feeIndex outside the arrays throws before the SDK call, and the callback is never
		// invoked.
		intent.putExtra("order_amount", feeMoneys[feeIndex]);
		intent.putExtra("product_name", feeNames[feeIndex]);
		// Exceptions thrown by SDKCore.pay itself are caught and dropped without calling the
		// callback.
		try {
			SDKCore.pay(activity, intent, new SDKCallbackListener() {
				@Override
				public void onErrorResponse(SDKError error) {
					// 计费失败的操作
					callback.onFaild(feeIndex);
				}

				@Override
				public void onSuccessful(int code, Response response) {
					// Responses of other types invoke neither callback method.
					if (response.getType() == 101) {
						// 支付完成后回调的内容
						String status = null;
						try {
							JSONObject json = new JSONObject(response
									.getData());
							// A missing key throws JSONException and leaves status null.
							status = json.getString("ORDER_STATUS");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// "00".equals(null) is false, so an unparsable response counts as a
						// failure.
						if ("00".equals(status)) {
							callback.onSuccess(feeIndex);
						} else {
							callback.onFaild(feeIndex);
						}
					}
				}
			});
		} catch (Exception e) {
		}
		Debug.loge("UC计费弹出", "UC计费弹出");
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

}
