/*
 * Adapts a store SDK that runs as its own activity to the A5Pay interface. The constructor loads
 * fee codes, names, moneys and a channel string. pay starts the SDK activity with a bundle
 * describing the item, uses feeIndex as the request code, and stores the caller's callback under
 * that index as a string. The host must forward onActivityResult here, where the request code
 * finds and removes the callback and the result code becomes 0 failure, 1 success or 2 cancel.
 */
package com.brivotor.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.estore.ui.CTEStoreSDKActivity;

import java.util.HashMap;

public class A5CtePay implements A5Pay {
	protected Activity m_activity = null;
	protected String[] m_feeCodes = null;
	protected String[] m_feeMoneys = null;
	protected String[] m_feeNames = null;
	protected String m_channel = null;
	protected Handler m_handler = null;
	
	protected int m_pay_uid = 0;
	/**
	 * Keyed by the decimal string of the request code, such as "3". The first pay creates it, and
	 * a second pay for the same index before its result replaces the stored callback.
	 */
	protected HashMap<String, A5PayCallback> m_callback_set = null;
	
	public A5CtePay(Activity activity) {
		m_activity = activity;
		m_handler = new Handler();
		m_feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"a5_sms_cte_codes"));
		m_feeNames = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(),
                        "a5_sms_fee_names"));
		m_feeMoneys = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(),
                        "a5_sms_fee_moneys"));
		m_channel = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "a5_sms_cte_channel"));
	}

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
	public void onActivityResult(int feeIndex, int resule, Intent data) {
		Log.e("A5Lib", "A5CtePay feeIndex:" + feeIndex);
        Bundle extras = data.getExtras();
        int payResultCode = extras.getInt("resultCode"); 
        
        // The first argument is the request code that pay passed to startActivityForResult, so it
        // holds the fee index. The entry is removed before dispatch, so a repeated result finds no
        // callback.
        A5PayCallback callback = m_callback_set.get(""+feeIndex);
       	m_callback_set.remove(""+feeIndex);
       	Log.e("A5Lib", "A5CtePay check callback");
        // Result code 0 means success, 3 means cancel, and any other value, such as 1, means
        // failure. A missing callback is only logged.
        if (callback == null){
        	Log.e("A5Lib", "A5CtePay callback is null");
    	}else{
	        // 支付结果: 0 失败, 1 成功, 2 取消
	        if (payResultCode == 0) { 
	        	Log.e("A5Lib", "A5CtePay success");
	            callback.onPayResult(1,feeIndex);
	        } else if (3 == payResultCode){ 
	        	Log.e("A5Lib", "A5CtePay user cancel");
	            callback.onPayResult(2,feeIndex);
	        } else {
	        	Log.e("A5Lib", "A5CtePay failed.");
	        	callback.onPayResult(0,feeIndex);
	        }
    	}
	}

	

	@Override
	@SuppressLint("DefaultLocale")
	public void pay(final int feeIndex, final A5PayCallback a5PayCallback) {
		// Only feeCodes is checked. On a null table or an index past its end, the failure is
		// reported at once on the calling thread and no activity starts.
		if(m_feeCodes==null || m_feeCodes.length<=feeIndex){
			Log.e("A5Lib","the config for feecodes is wrong");
			a5PayCallback.onPayResult(0,feeIndex);
		}else{
			m_handler.post(new Runnable() {
				public void run() {
					if(m_callback_set==null)
						m_callback_set = new HashMap<String, A5PayCallback>();
					Intent intent = new Intent();
					intent.setClass(m_activity, CTEStoreSDKActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("appcode", m_feeCodes[feeIndex]);
					bundle.putString("channelId", m_channel);
					bundle.putBoolean("ScreenHorizontal", (m_activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
					bundle.putString("chargeName", m_feeNames[feeIndex]); // 商品名称
					bundle.putInt("priceType", 0); // 商品原始币种
					// Money is held as cents in text, so "600" becomes 6.0 and then "6.00";
					// String.format uses the default locale.
					String price = String.format("%.2f", Float.parseFloat(m_feeMoneys[feeIndex])/100);
					bundle.putString("price", price); // 商品原始价格,单位元
					bundle.putString("requestId", "1000956"); // 订单号，固定值
					
					// The callback is stored before the activity starts so that onActivityResult
					// can find it.
					m_callback_set.put(""+feeIndex, a5PayCallback);
					
					intent.putExtras(bundle);
					
					m_activity.startActivityForResult(intent, feeIndex);
				}
			});
		}
	}
	
	/**
	 * 该支付方式无多个支付项之间的关联，不提供支付项信息
	 *
	 * @param feeIndex 计费索引
	 * @return 始终为null
	 */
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
		return "天翼";
	}

}
