package com.ly.child.ads;

/**
 * An ad failure: the SDK's own code and message, plus the ad network's code and message when the
 * network gave them (null otherwise).
 */
public class AdError {
    private final int code;
    private final String msg;
    private final String sdkCode;
    private final String sdkMsg;

    public AdError(int code, String msg) {
        // Failures raised by the SDK itself carry no network code or message, so both stay null.
        this(code, msg, null, null);
    }

    /**
     * Values are stored as given, and null text fields are allowed.
     */
    public AdError(int code, String msg, String sdkCode, String sdkMsg) {
        this.code = code;
        this.msg = msg;
        this.sdkCode = sdkCode;
        this.sdkMsg = sdkMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getSdkMsg() {
        return sdkMsg;
    }
}
