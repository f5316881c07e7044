/*
 * Adapts a carrier billing SDK to the A5Pay interface. Construction initialises the SDK once per
 * process, guarded by the static init_flag, and reloads the billing index table every time. pay
 * posts a doBilling call for the index at feeIndex onto the handler's thread. CmCallback maps the
 * SDK result code to 0 failure, 1 success or 2 cancel for the caller's callback, and the lifecycle
 * hooks do nothing.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.brivotor.lib.conf.A5Conf;
import com.brivotor.lib.util.CommUtils;

public class A5CmPay implements A5Pay {

    private Activity activity = null;
    private Handler handler = null;
    /**
     * Because this table is static, every instance bills against the one loaded by the most recent
     * construction; it is indexed by feeIndex.
     */
    static private String[] feeIndexs = null;
    static private boolean init_flag = false;

    public A5CmPay(Activity activity) {
        this.activity = activity;
        handler = new Handler();
        init();
    }

    private void init() {

        Log.e("A5Pay_CM", "init" + init_flag);
        // Skips SDK initialisation when an earlier instance in this process has already done it.
        if (init_flag == false) {
            GameInterface.initializeApp(activity);
            init_flag = true;
        }
        feeIndexs = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(),
                        "a5_sms_cm_fee_indexs"));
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
        Log.e("A5Pay_CM", "pay" + init_flag);
        handler.post(new Runnable() {

            @Override
            public void run() {
                Log.e("A5Pay_CM", "移动计费索引:" + feeIndexs[feeIndex]);

                // Passes true, then the repeat flag A5Conf holds for this feeIndex, then the
                // billing index. A feeIndex past the table's end throws inside the posted task.
                GameInterface
                        .doBilling(
                                activity,
                                true,
                                A5Conf.getInstance().isFeeRepeat(feeIndex),
                                feeIndexs[feeIndex], null, new CmCallback(
                                feeIndex, a5PayCallback));
            }
        });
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

    private class CmCallback implements GameInterface.IPayCallback {

        private int feeIndex = 0;
        private A5PayCallback a5PayCallback = null;

        public CmCallback(int feeIndex, A5PayCallback a5PayCallback) {
            this.feeIndex = feeIndex;
            this.a5PayCallback = a5PayCallback;
        }

        @Override
        public void onResult(int resultCode, String billingIndex, Object obj) {

            // 支付结果: 0 失败, 1 成功, 2 取消
            switch (resultCode) {
                // Code 1 reports success and code 2 reports failure; every other code, such as 3,
                // is reported as cancel (2).
                case 1: {
                    a5PayCallback.onPayResult(1,
                            feeIndex);
                    break;
                }
                case 2: {
                    Log.e("A5Pay_CM", billingIndex);
                    a5PayCallback.onPayResult(0,
                            feeIndex);
                    break;
                }
                default:
                    a5PayCallback.onPayResult(2,
                            feeIndex);
                    break;
            }
        }
    }

    @Override
    public int getOper() {
        return 255;
    }

    @Override
    public String getName() {
        return "移动基地";
    }
}
