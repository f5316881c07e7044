/*
 * Holds per-app settings read from Android string and string-array resources, each found by name
 * under the activity's package. There is one instance, created lazily, and init must be called
 * with an Activity before any getter is used. init first loads six parallel fee arrays, then
 * resolves the channel and its list of pay types. Each fee getter reads its own array at the same
 * fee index, so each array needs an entry for every index a caller passes.
 */
package com.brivotor.lib.conf;

import android.app.Activity;
import android.util.Log;

import com.brivotor.lib.enums.A5AppFor;
import com.brivotor.lib.enums.A5PayType;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.MathUtil;
import com.brivotor.lib.util.StringUtil;

public class A5Conf {
	
	private static A5Conf instance = null;
	private Activity activity;
	
	/**
	 * The fee arrays are static, so each init call replaces them for every caller.
	 */
	private static String[] isRepeatFee = null;
	private static String[] feeNames = null;
	private static String[] feeTips = null;
	private static String[] feeSuccessTips = null;
	private static String[] feeMoneys = null;
	private static String[] isActivate = null;
	/**
	 * Set only on the first init; later init calls leave the channel and payTypes unchanged.
	 */
	private A5AppFor a5AppFor;
	
	private A5PayType[] payTypes;
	
	private A5Conf(){
		
	}
	
	public static A5Conf getInstance(){
		if(instance == null){
			instance = new A5Conf();
		}
		return instance;
	}
	
	public void init(Activity act){
		activity = act;
		initSms();
		initPay();
	}

	private void initPay() {
		if(a5AppFor == null){
			// The resource string is parsed to an integer, and A5AppFor.parse maps any id that
			// matches no constant to OTHER, whose pay type is MIX.
			a5AppFor = A5AppFor.parse(StringUtil.string2Integer(activity.getString(CommUtils.getResString(activity.getPackageName(),"a5_game_info_for"))));
			
			// Only MIX channels read an explicit list: resource items "1","2" give [CM, CU], and
			// an item that matches no pay type becomes CM through A5PayType.parse.
			if(a5AppFor.getPayType() == A5PayType.MIX){
				String[] tmps = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_app_info_pay_types"));
				if(tmps != null){
					int count = tmps.length;
					payTypes = new A5PayType[count];
					for(int i = 0; i < count; i++){
						payTypes[i] = A5PayType.parse(MathUtil.toInt(tmps[i]));
					}
				}
			}
			
			// The fallback is a one-element array holding the channel's own pay type, e.g. channel
			// id 2 gives [CU]; for a MIX channel this means the list resource was missing.
			if(payTypes == null){
				if(a5AppFor.getPayType() == A5PayType.MIX){
					Log.e("A5Lib","a5_app_pay_type configuration error.");
				}
				payTypes = new A5PayType[1];
				payTypes[0] = a5AppFor.getPayType();
			}
		}
		
	}
	
	private void initSms(){
		isRepeatFee = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_repeats"));
		feeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_moneys"));
		feeTips = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_tips"));
		feeSuccessTips = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_success_tips"));
		isActivate = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_activates"));
	}
	
	/**
	 * The index must lie within the array's length, or ArrayIndexOutOfBoundsException is thrown.
	 */
	public boolean isActivate(int index){
		return StringUtil.string2Boolean(isActivate[index]);
	}
	
	public String getFeeMoney(int index){
		return feeMoneys[index];
	}
	
	public String getFeeSuccessTip(int index){
		return feeSuccessTips[index];
	}
	
	public String getFeeTip(int index){
		return feeTips[index];
	}
	
	public boolean isFeeRepeat(int index){
		return StringUtil.string2Boolean(isRepeatFee[index]);
	}
	
	public String getFeeName(int index) {
		return feeNames[index];
	}
	
	public A5AppFor getAppFor(){
		return a5AppFor;
	}
	
	public A5PayType[] getPayTypes(){
		return payTypes;
	}
}
