package com.ly.child.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Outcome of a payment. A pay agent reports a paid order with setResultSuccess, setOrderNum and
 * any extra values the game needs.
 */
public class PayResponse {
    // 0 = success, 1 = failure; failure until an agent reports success
    private int mResult = 1;
    /**
     * Stays 0 until an error is set: setError_NoPay gives 101 and setError_Initing gives 102.
     */
    private int mErrorCode;
    private String mErrorMsg;
    private String mOrderNum;
    private final Map<String, String> mExtraParams = new HashMap<>();

    public void setResultSuccess() {
        // Does not clear an earlier error code or message, so read getResult before the error
        // fields.
        mResult = 0;
    }

    public void setResultFail() {
        mResult = 1;
    }

    /** No pay agent handles the request. */
    public void setError_NoPay() {
        mErrorCode = 101;
        mErrorMsg = "暂不支持支付";
    }

    /** The pay agent is still initialising. */
    public void setError_Initing() {
        mErrorCode = 102;
        mErrorMsg = "支付功能初始化中，请稍后再试！";
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    public void setExtraParam(String key, String value) {
        // A repeated key replaces its earlier value.
        mExtraParams.put(key, value);
    }

    public int getResult() {
        return mResult;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public Map<String, String> getExtraParams() {
        // The live map is returned, so callers can change it.
        return mExtraParams;
    }
}
