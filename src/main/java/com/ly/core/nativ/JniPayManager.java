/*
 * Bridges native code to payment. It answers whether payment is supported and which mobile
 * operator is in use, and it builds a PayRequest from a parameter map with PayFactory. That
 * request is then run by PayManager in the current activity. Results come back through
 * nativeOnPayFinish and nativeOnCheckWaitHandleOrderFinish.
 */
package com.ly.core.nativ;

import android.app.Activity;

import com.ly.child.pay.PayRequest;
import com.ly.core.SdkManager;
import com.ly.core.pay.PayFactory;
import com.ly.core.pay.PayManager;
import com.ly.core.pay.PayTools;

import java.util.Map;

public class JniPayManager {

    /**
     * 判断当前移动运营商
     *
     * @return 移动运营商类型
     */
    public static int getPayOperator() {
        return PayTools.getPayOperator();
    }

    /**
     * 判断当前是否支持支付
     *
     * @return true支持支付 false 不支持支付
     */
    public static boolean isPay() {
        return PayManager.getInstance().isSupportPay();
    }

    /**
     * 支付接口
     *
     * @param payParams 支付参数
     */
    public static void pay(Map<String, Object> payParams) {
        // With no current activity the call returns without any native callback, so native code
        // gets no pay result.
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PayRequest payRequest = PayFactory.createPayRequest(payParams);
        PayManager.getInstance().pay(activity, payRequest);
    }

    /**
     * Builds the request the same way as pay but hands it to PayManager.payOrderNum instead.
     */
    public static void payOrderNum(Map<String, Object> payParams) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PayRequest payRequest = PayFactory.createPayRequest(payParams);
        PayManager.getInstance().payOrderNum(activity, payRequest);
    }

    /**
     * Also drops silently without an activity, so nativeOnCheckWaitHandleOrderFinish is never
     * called in that case.
     */
    public static void checkWaitHandleOrder() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PayManager.getInstance().checkWaitHandleOrder(activity);
    }

    public static native void nativeOnCheckWaitHandleOrderFinish(String orderId);

    /**
     * 支付完成回调
     *
     * @param result 支付结果
     * @param ended 支付业务是否完成
     * @param errcode 错误码
     * @param errmsg 错误描述
     * @param payParams 支付参数
     */
    public static native void nativeOnPayFinish(int result, int ended, int errcode, String errmsg,
            Map<String, String> payParams);
}
