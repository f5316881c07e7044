/*
 * Wraps the imported TencentUnipayAPI SMS billing SDK behind the A5Pay interface. The constructor
 * reads app IDs, per-carrier fee-code arrays, fee names and prices from resources looked up by
 * name, detects the carrier and initializes the SDK. pay() posts a runnable to the constructing
 * thread's handler, which picks an SDK entry point by the detected carrier, installs a result
 * listener and starts the purchase. Listeners write feeIndex and m_a5PayCallback on the outer
 * instance, so results are reported against whichever pay() call set them last. All resource
 * arrays are indexed by the same feeIndex, so their order and length must match.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.tencent.unipay.offline.TencentUnipayMMMobilepayCallBack;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;

import java.util.HashMap;

public class A5QqPay implements A5Pay {
	/**
	 * Created in the constructor, so posted pay work runs on the thread that built this object;
	 * that thread needs a Looper or new Handler() throws.
	 */
	private Handler handler = null;

	private A5PayCallback m_a5PayCallback;
	/**
	 * Shared with the listener classes below; each listener constructor overwrites it and
	 * m_a5PayCallback, and -1 marks the init-time listener.
	 */
	private int feeIndex = -1;

	private String[] strfeePoint = null;
	private String[] strgoods = null;
	private String[] strfeeName = null;
	private String[] strfeeMoney = null;
	private String m_offer_id;
	private String m_channel_id;
	private String m_game_id;
	private String m_game_name;
	/**
	 * Static, so each new instance resets it to false; only onInitFinish sets it back to true.
	 */
	private static boolean bInitFinished = false;

	private static String qq_mmw_appId = null;
	private static String qq_mmw_appKey = null;

	private static String[] qq_mmw_feeCodes = null;

	private static String[] qq_cu_feeCodes = null;

	private static String[] qq_ct_feeCodes = null;

	private TencentUnipayAPI smsAPI = null;

	/**
	 * Carrier code from TencentUnipayOperatorInfo; the switch in pay() gives 0, 1 and 2 their own
	 * cases and sends any other value, including -1, down the same path as 0.
	 */
	private int type = -1;

	/**
	 * Maps SDK result codes to the A5 callback: 0 and 1 report 1, 2 reports 3, anything else
	 * reports 0. It reads the outer fields, so m_a5PayCallback must be set before a result
	 * arrives.
	 */
	TencentUnipayCallBack callBack = new TencentUnipayCallBack() {
		public void OnResult(int resultCode, String reslutMsg) {
			if (resultCode == 0) {
				m_a5PayCallback.onPayResult(1, feeIndex);
			} else if (resultCode == 2) {
				m_a5PayCallback.onPayResult(3, feeIndex);
			} else if (resultCode == 1) {
				m_a5PayCallback.onPayResult(1, feeIndex);
			} else {
				m_a5PayCallback.onPayResult(0, feeIndex);
			}
		}
	};

	public A5QqPay(Activity activity) {
		bInitFinished = false;
		handler = new Handler();

		TencentUnipayOperatorInfo operatorInfo = new TencentUnipayOperatorInfo(
				activity);
		type = operatorInfo.getOperator();
		Log.e("GLib:QqPay:", "operator " + type);

		String PackageName = activity.getPackageName();
		qq_mmw_appId = activity.getString(CommUtils.getResString(PackageName,
				"a5_sms_qq_mmw_app_id"));
		qq_mmw_appKey = activity.getString(CommUtils.getResString(PackageName,
				"a5_sms_qq_mmw_app_key"));
		qq_mmw_feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(PackageName, "a5_sms_qq_mmw_codes"));
		qq_ct_feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(PackageName, "a5_sms_qq_ct_codes"));
		qq_cu_feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(PackageName, "a5_sms_qq_cu_codes"));
		strfeeName = activity.getResources().getStringArray(
				CommUtils.getResArray(PackageName, "a5_sms_fee_names"));
		strfeeMoney = activity.getResources().getStringArray(
				CommUtils.getResArray(PackageName, "a5_sms_fee_moneys"));
		m_offer_id = activity.getString(CommUtils.getResString(PackageName,
				"qq_offer_id"));
		m_channel_id = activity.getString(CommUtils.getResString(PackageName,
				"qq_channel_id"));
		m_game_id = activity.getString(CommUtils.getResString(PackageName,
				"qq_game_id"));
		m_game_name = activity.getString(CommUtils.getResString(PackageName,
				"a5_game_info_name"));

		smsAPI = new TencentUnipayAPI(activity);

		// mobile operator, or operator not detected
		if (type == 0 || type == -1) {
			// MM parameters and a listener with no pay callback are set before init, so
			// onInitFinish can set bInitFinished while onBillingFinish stays silent.
			smsAPI.setMobileGameBase(12);
			smsAPI.setTencentUnipayMobileMMParams(qq_mmw_appId, qq_mmw_appKey);
			smsAPI.setCallBack(new mmMobilepayCallBack());
		}
		// init runs for every carrier, after any MM setup above.
		smsAPI.init(0);

	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {
		if (null != smsAPI) {
			smsAPI.destory();
		}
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public int getOper() {
		return 1;
	}

	@Override
	public String getName() {
		return "QQ";
	}

	@Override
	public A5PayInfo getA5PayInfo(int feeIndex) {
		// No per-fee info is provided; callers get null for every index.
		return null;
	}

	@Override
	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {
		// These logs index all three code arrays before posting, so an out-of-range feeIndex
		// throws ArrayIndexOutOfBoundsException here on the caller's thread rather than inside the
		// runnable.
		Log.e("A5Lib", "QqPay mmwfeeCodes" + qq_mmw_feeCodes[feeIndex]
				+ "feeIndex" + feeIndex);
		Log.e("A5Lib", "QqPay cufeeCodes" + qq_cu_feeCodes[feeIndex]
				+ "feeIndex" + feeIndex);
		Log.e("A5Lib", "QqPay ctfeeCodes" + qq_ct_feeCodes[feeIndex]
				+ "feeIndex" + feeIndex);

		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.e("A5Lib", "type" + type);
				switch (type) {
				case 1: // telecom
					Log.e("A5Lib", "OPERATOR_TELECOM" + feeIndex);
					// The listener constructor stores feeIndex and a5PayCallback into the outer
					// fields before the purchase starts.
					smsAPI.setCallBack(new callBack(feeIndex, a5PayCallback));
					smsAPI.setTelecomGameBase(20);
					try {
						Log.e("A5Lib", "m_offer_id" + m_offer_id);
						// The price string is the fee money entry divided by 100 as integers,
						// before string concatenation: "600" gives "6" and "150" gives "1". The
						// int argument is parsed from qq_cu_feeCodes in every branch, so those
						// entries must be numeric.
						smsAPI.smsPayEntry(m_offer_id, m_channel_id,
								m_game_id, m_game_name,
								qq_ct_feeCodes[feeIndex], strfeeName[feeIndex],
								Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""
										+ Integer
												.parseInt(strfeeMoney[feeIndex]) / 100);
						Log.e("A5Lib", "m_game_name" + m_game_name);
					} catch (Exception e) {
						// Any exception from the entry call or the parsing above, such as
						// NumberFormatException, is only logged here.
						Log.e("A5Lib", "smsAPI" + smsAPI);
					}

					break;
				case 2: // unicom
					Log.e("A5Lib", "OPERATOR_TELECOM" + feeIndex);
					smsAPI.setCallBack(new callBack(feeIndex, a5PayCallback));
					smsAPI.setUnicomGameBase(1);
					// This branch has no try, so a non-numeric fee entry throws out of run on the
					// handler thread.
					smsAPI.smsPayEntry(m_offer_id, m_channel_id, m_game_id,
							m_game_name, qq_cu_feeCodes[feeIndex],
							strfeeName[feeIndex],
							Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""
									+ Integer.parseInt(strfeeMoney[feeIndex])
									/ 100);
					break;
				case 0: // mobile
					// Carrier 0 uses the MM entry keyed by qq_mmw_feeCodes; its result arrives
					// through onBillingFinish.
					smsAPI.setCallBack(new mmMobilepayCallBack(feeIndex,
							a5PayCallback));
					smsAPI.setMobileGameBase(12);
					try {
						smsAPI.smsMobileMMPayEntry(qq_mmw_feeCodes[feeIndex],
								"pilizhanji", m_offer_id, m_channel_id,
								m_game_id, m_game_name,
								qq_ct_feeCodes[feeIndex], strfeeName[feeIndex],
								Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""
										+ Integer
												.parseInt(strfeeMoney[feeIndex]) / 100);

					} catch (SecurityException e) {
						e.printStackTrace();
						Log.e("GLib:QqPay:", "LaunchMobileMMGameBase ");
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						Log.e("GLib:QqPay:", "LaunchMobileMMGameBase " + type);
					}

					break;
				default:
					// Every other carrier code, including -1, repeats the case 0 path.
					smsAPI.setCallBack(new mmMobilepayCallBack(feeIndex,
							a5PayCallback));
					smsAPI.setMobileGameBase(12);
					try {
						smsAPI.smsMobileMMPayEntry(qq_mmw_feeCodes[feeIndex],
								"pilizhanji", m_offer_id, m_channel_id,
								m_game_id, m_game_name,
								qq_ct_feeCodes[feeIndex], strfeeName[feeIndex],
								Integer.parseInt(qq_cu_feeCodes[feeIndex]), ""
										+ Integer
												.parseInt(strfeeMoney[feeIndex]) / 100);

					} catch (SecurityException e) {
						e.printStackTrace();
						Log.e("GLib:QqPay:", "LaunchMobileMMGameBase ");
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						Log.e("GLib:QqPay:", "LaunchMobileMMGameBase " + type);
					}
					break;
				}
			}

		});

	}

	/**
	 * Per-purchase listener for the telecom and unicom paths; unlike the callBack field above,
	 * result code 1 reports nothing.
	 */
	private class callBack implements TencentUnipayCallBack {
		public callBack(int fee, A5PayCallback a5PayCallback) {
			feeIndex = fee;
			m_a5PayCallback = a5PayCallback;
		}

		@Override
		public void OnResult(int param, String reslutMsg) {
			if (param == 0) {
				m_a5PayCallback.onPayResult(1, feeIndex);
			} else if (param == 2) {
				m_a5PayCallback.onPayResult(3, feeIndex);
			} else if (param != 1) {
				m_a5PayCallback.onPayResult(0, feeIndex);
			}

		}

	}

	/**
	 * Listener for the MM path; the no-argument form is the one installed by the constructor.
	 */
	private class mmMobilepayCallBack implements
			TencentUnipayMMMobilepayCallBack {
		public mmMobilepayCallBack(int fee, A5PayCallback a5PayCallback) {
			feeIndex = fee;
			m_a5PayCallback = a5PayCallback;
		}

		public mmMobilepayCallBack() {
			feeIndex = -1;
			m_a5PayCallback = null;
		}

		public void onBillingFinish(int res, HashMap arg1, String arg2) {
			// Reports 0 whatever res is, and only when a pay callback was stored, so the init-time
			// listener drops billing results.
			if (m_a5PayCallback != null) {
				m_a5PayCallback.onPayResult(0, feeIndex);
			}
		}

		public void onInitFinish(String arg0) {
			// Since the flag is static, this marks init as done for every instance.
			bInitFinished = true;
		}

	}

}
