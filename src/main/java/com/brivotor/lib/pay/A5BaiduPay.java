/*
 * Adapts a third-party payment SDK to the A5Pay interface. The first instance in a process reads
 * orientation, fee tables and app settings from resources into static fields and initialises the
 * SDK; later instances reuse those fields. Ad initialisation runs from the SDK's init callback.
 * pay builds a props item from the fee tables at the given index and opens the SDK pay screen on
 * the handler's thread. BAIDUCallback turns the SDK's JSON status into 0 failure, 1 success or 2
 * cancel, and onPause and onResume forward to the SDK's statistics pause and resume.
 */
package com.brivotor.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class A5BaiduPay implements A5Pay {
    static private String mmw_appId = null;
    static private String mmw_appKey = null;
    static private String gameName = null;
    static private String cpName = null;
    static private String cpNum = null;
    /**
     * Set after the first constructor finishes init and SDK setup. Because it is static, it guards
     * setup once per process, not once per activity.
     */
    static private boolean baidu_Init_flag = false;
    /**
     * The fee tables are parallel arrays indexed by feeIndex. pay reads codes, names and moneys at
     * the same index, so the arrays must line up.
     */
    static private String[] feeCodes = null;
    static private String[] feeCodes_mm = null;
    static private String[] feeCodes_cm = null;
    static private String[] feeNames = null;
    static private String[] feeMoneys = null;
    static public String SCREEN = null;
    /**
     * Set by init from SCREEN: landscape gives 0, portrait gives 1 and sensorLandscape gives 6.
     */
    static public int SCREEN_ORIENTATION = 0;
    static private boolean isLand = false;

    private Activity activity = null;
    private Handler handler = null;

    public A5BaiduPay(Activity activity) {
        Log.i("A5Lib", "BAIDU Pay SDK created");
        this.activity = activity;
        // The handler is bound to the thread that constructs this object, and pay posts its work
        // there.
        handler = new Handler();
        Log.e("A5BaiduPay", "A5BaiduPay  baidu_Init_flag 1 " + baidu_Init_flag);
        if (baidu_Init_flag == false) {
            init();
            initBaiduSDK();
            baidu_Init_flag = true;
            Log.e("A5BaiduPay", "init  baidu_Init_flag 2 " + baidu_Init_flag);
        }
    }

    private void init() {
        // Any orientation string other than the three handled ones leaves isLand and
        // SCREEN_ORIENTATION unchanged, which is false and 0 on the first run.
        SCREEN = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_screen_orientation"));
        Log.e("A5Lib", "BAIDU_screen_orientation " + SCREEN);
        if (SCREEN.equals("landscape")) {
            SCREEN_ORIENTATION = 0;
            isLand = true;
        } else if (SCREEN.equals("portrait")) {
            SCREEN_ORIENTATION = 1;
            isLand = false;
        } else if (SCREEN.equals("sensorLandscape")) {
            isLand = true;
            SCREEN_ORIENTATION = 6;
        }
        Log.e("A5Lib", "isLand " + isLand);

        feeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_names"));
        feeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_moneys"));
        feeCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_baidu_codes"));
        feeCodes_mm = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_baidu_mmw_codes"));
        feeCodes_cm = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_cm_fee_indexs"));
        mmw_appId = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_sms_baidu_mmw_app_id"));
        mmw_appKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_sms_baidu_mmw_app_key"));
        gameName = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_name"));
        cpName = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_company_name"));
        cpNum = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_service_call_number"));
    }

    /**
     * 初始化SDK，完成后初始化广告
     */
    private void initBaiduSDK() {
        // Only a response whose function_code is 5001 starts ad initialisation. Any other code, or
        // a JSON parse error, leaves ads uninitialised, and a parse error is only printed.
        IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {

            public void onResponse(String paramString) {
                Log.d("A5BaiduPay", paramString);
                try {
                    JSONObject jsonObject = new JSONObject(paramString);
                    int code = jsonObject.getInt("function_code");
                    if (code == 5001) {

                        initAds();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Log.e("A5lib initSDK", mmw_appId);
        // Both optional data objects are passed as null. isLand must already be set, which holds
        // because the constructor runs init first.
        DKCMMMData mmData = null;
        DKCMGBData gbData = null;
        /*
         * isLand: 游戏是横屏还是竖屏，true即为横屏
		 */
        DKPlatform.getInstance().init(activity, isLand,
                DKPlatformSettings.SdkMode.SDK_PAY, mmData, gbData,
                initcompletelistener);
    }

    private void initAds() {

        DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {

            @Override
            public void onResponse(String paramString) {
                Log.d("A5BaiduPay", "bggameInit success" + paramString);
                Log.d("A5BaiduPay", "activity" + activity);

            }
        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
    }

    @Override
    public void onResume() {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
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
        // The SDK call runs on the handler's thread, whatever thread calls pay.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Money is parsed as an integer and divided by 100 with integer division, so "600"
                // becomes "6" and any remainder is dropped. A feeIndex outside any of the three
                // arrays throws inside the posted task.
                GamePropsInfo gamePropsInfo = new GamePropsInfo(
                        feeCodes[feeIndex], ""
                        + Integer.parseInt(feeMoneys[feeIndex])
                        / 100, feeNames[feeIndex], "dododo");
                DKCMMMData mmData = null;
                DKCMGBData gbData = null;
                IDKSDKCallBack paycallback = new BAIDUCallback(feeIndex, a5PayCallback);
                DKPlatform.getInstance().invokePayCenterActivity(activity,
                        gamePropsInfo, null, mmData, gbData, null,
                        paycallback);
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
     * Carries the feeIndex and caller callback of one pay call, so the SDK's asynchronous result
     * is reported for the right item.
     */
    private class BAIDUCallback implements IDKSDKCallBack {
        private int feeIndex = 0;
        private A5PayCallback a5PayCallback = null;

        public BAIDUCallback(int feeIndex, A5PayCallback a5PayCallback) {
            this.feeIndex = feeIndex;
            this.a5PayCallback = a5PayCallback;
        }

        @Override
        public void onResponse(String paramString) {
            Log.e("GamePropsActivity", paramString);
            try {
                JSONObject jsonObject = new JSONObject(paramString);
                // Status 3010 maps to success, and 3014 or 3012 map to cancel; 3015, 3011, 3013
                // and every other value map to failure, so 3012 calls onPayResult(2, feeIndex). If
                // parsing fails, the exception is printed and no result is reported.
                int mStatusCode = jsonObject
                        .getInt("function_status_code");
                // 支付结果: 0 失败, 1 成功, 2 取消
                if (mStatusCode == 3015)
                {
                    a5PayCallback.onPayResult(0,
                            feeIndex);
                }
                else if (mStatusCode == 3014)
                {
                    a5PayCallback.onPayResult(
                            2, feeIndex);
                } else if (mStatusCode == 3010)
                {
                    a5PayCallback.onPayResult(
                            1, feeIndex);
                } else if (mStatusCode == 3011)
                {
                    a5PayCallback.onPayResult(
                            0, feeIndex);
                } else if (mStatusCode == 3013)
                {
                    a5PayCallback.onPayResult(
                            0, feeIndex);
                } else if (mStatusCode == 3012)
                {
                    a5PayCallback.onPayResult(
                            2, feeIndex);
                } else {
                    a5PayCallback.onPayResult(
                            0, feeIndex);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int getOper() {
        return 0;
    }

    @Override
    public String getName() {
        return "百度";
    }
}
