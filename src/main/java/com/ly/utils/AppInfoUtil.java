/*
 * Exposes app, device and configuration facts as static calls that forward to SysConfig, AppUtils,
 * AnalyticsManager and SdkManager. Only the typed property readers add logic of their own: they
 * parse the string from SysConfig.getProperty and fall back to a caller default.
 */
package com.ly.utils;

import android.text.TextUtils;

import com.ly.core.SdkManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.utils.AppUtils;
import com.ly.core.utils.SysConfig;

public class AppInfoUtil {
    public static String getCurrentProcessName() {
        return AppUtils.getCurrentProcessName();
    }

    public static boolean isMainProcess() {
        return AppUtils.isMainProcess();
    }

    public static String getProperty(String key) {
        return SysConfig.getProperty(key);
    }

    /**
     * Any failure, including a null or non-numeric property, returns defaultValue: "12" gives 12,
     * "abc" gives defaultValue.
     */
    public static int getPropertyInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getProperty(key));
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getPropertyBoolean(String key, boolean defaultValue) {
        String property = getProperty(key);
        // Null or empty values return defaultValue before any parsing.
        if (TextUtils.isEmpty(property)) {
            return defaultValue;
        }
        try {
            // The property is read again here rather than reusing the value above, so each parse
            // step does its own lookup.
            int value = Integer.parseInt(getProperty(key));
            // Numeric values are read as flags: "0" gives false, while "2" or "-1" give true.
            return value != 0;
        } catch (Throwable e) {
        }
        try {
            // Boolean.parseBoolean does not throw and is true only for "true" in any letter case,
            // so a non-numeric value such as "yes" yields false, not defaultValue.
            return Boolean.parseBoolean(getProperty(key));
        } catch (Throwable e) {
        }
        // Reached only when the lookup inside the Boolean attempt throws, since parseBoolean
        // itself never does.
        return defaultValue;
    }

    public static boolean isDebug() {
        return SysConfig.isDebug();
    }

    public static boolean isDevelopmentDevice() {
        return SysConfig.isDevelopmentDevice();
    }

    public static String getDeviceId() {
        return SysConfig.getDeviceId();
    }

    public static String getWifiMac() {
        return SysConfig.getWifiMac();
    }

    public static String getImei() {
        return SysConfig.getImei();
    }

    public static String getImsi() {
        return SysConfig.getImsi();
    }

    public static String getOAID() {
        return SysConfig.getOAID();
    }

    public static String getVAID() {
        return SysConfig.getVAID();
    }

    public static String getAAID() {
        return SysConfig.getAAID();
    }

    public static String getModel() {
        return SysConfig.getModel();
    }

    public static int getOSVersion() {
        return SysConfig.getOSVersion();
    }

    public static String getPackageName() {
        return SysConfig.getPackageName();
    }

    public static String getAppName() {
        return SysConfig.getAppName();
    }

    public static int getTargetSdkVersion() {
        return SysConfig.getTargetSdkVersion();
    }

    public static String getVersionName() {
        return SysConfig.getVersionName();
    }

    public static String getVersionCode() {
        return SysConfig.getVersionCode();
    }

    public static String getAppId() {
        return SysConfig.getAppid();
    }

    public static String getAppProjectId() {
        return SysConfig.getProjectId();
    }

    public static String getAppChannelId() {
        return SysConfig.getChannelId();
    }

    public static String getUserId() {
        return SysConfig.getUserId();
    }

    /**
     * Activation time and the LTV sum come from the AnalyticsManager singleton, not from
     * SysConfig.
     */
    public static long getActivateTime() {
        return AnalyticsManager.getInstance().getActivateTime();
    }

    public static long getLTVSum() {
        return AnalyticsManager.getInstance().getLTVSum();
    }

    /**
     * The check is delegated to the SdkManager singleton with the caller's uri unchanged.
     */
    public static boolean checkAppInstalled(String uri) {
        return SdkManager.getInstance().checkAppInstalled(uri);
    }
}
