/*
 * Reads app and device settings through native JniSysConfig properties and fetches the device
 * identifiers (OAID, VAID, AAID) asynchronously. initMDIDInfo drives a state machine in
 * sInitMDIDStatus. The first call starts the identifier SDK and queues its callback. Calls made
 * while the SDK runs are also queued, and calls made after it finishes are answered at once from
 * sMDIDInfo. Either the SDK's answer or a 3 second timeout ends in setMDIDInfo. That method stores
 * the ids, refreshes native device info, posts the queued callbacks and runs a permission check.
 * The remaining getters wrap native properties, parsing ints and booleans with fallbacks.
 */
package com.ly.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.ly.core.ActivityLoader;
import com.ly.core.SdkManager;
import com.ly.core.nativ.JniSysConfig;
import com.reyun.tracking.sdk.Tracking;

import java.util.ArrayList;
import java.util.List;

public class SysConfig {
    /**
     * Receives success with the three ids, or false with three empty strings.
     */
    public interface InitMDIDInfoCallback {
        void onInitFinish(boolean success, String oaid, String vaid, String aaid);
    }

    /**
     * Null arguments leave the field as "", so none of the three fields is ever null.
     */
    public static class MDIDInfo {
        public String oaid = "";
        public String vaid = "";
        public String aaid = "";

        MDIDInfo(String oaid, String vaid, String aaid) {
            if (oaid != null) {
                this.oaid = oaid;
            }
            if (vaid != null) {
                this.vaid = vaid;
            }
            if (aaid != null) {
                this.aaid = aaid;
            }
        }
    }

    public static final String SYSCONFIG_KEY_CHANNELID = "channelId";
    public static final String SYSCONFIG_KEY_APPID = "appId";
    public static final String SYSCONFIG_KEY_PROJECTID = "projectId";
    public static final String SYSCONFIG_OSVERSION = "osVersion";
    public static final String SYSCONFIG_DEVICEID = "deviceId";
    public static final String SYSCONFIG_WIFIMAC = "wifiMac";
    public static final String SYSCONFIG_MEID = "meid";
    public static final String SYSCONFIG_ANDROID_ID = "android_id";
    public static final String SYSCONFIG_IMEI = "imei";
    public static final String SYSCONFIG_IMSI = "imsi";
    public static final String SYSCONFIG_ANDROID_OAID = "android_oaid";
    public static final String SYSCONFIG_ANDROID_VAID = "android_vaid";
    public static final String SYSCONFIG_ANDROID_AAID = "android_aaid";
    public static final String SYSCONFIG_MODEL = "model";
    public static final String SYSCONFIG_PACKAGENAME = "packageName";
    public static final String SYSCONFIG_APPNAME = "appName";
    public static final String SYSCONFIG_VERSIONNAME = "versionName";
    public static final String SYSCONFIG_VERSIONCODE = "versionCode";


    // 0 = not started, 1 = initializing, 2 = finished, 3 = timed out
    public static int sInitMDIDStatus = 0;

    /**
     * Holds callbacks that arrive while status is 1; it is swapped for a new list when the
     * callbacks are delivered.
     */
    public static List<InitMDIDInfoCallback> sInitMDIDInfoCallbackList = new ArrayList<InitMDIDInfoCallback>();

    /**
     * Stays null until a non-empty OAID is received; callers then get success=false.
     */
    public static MDIDInfo sMDIDInfo;

    public static void initMDIDInfo(InitMDIDInfoCallback callback) {
        // When finished, the callback is answered right away on the caller's thread. Status 3
        // matches neither branch, so a call after a timeout starts initialization again.
        if (sInitMDIDStatus == 2) {
            if (callback != null) {
                if (sMDIDInfo != null) {
                    callback.onInitFinish(true, sMDIDInfo.oaid, sMDIDInfo.vaid, sMDIDInfo.aaid);
                } else {
                    callback.onInitFinish(false, "", "", "");
                }
            }
            return;
        } else if (sInitMDIDStatus == 1) {
            if (callback != null) {
                sInitMDIDInfoCallbackList.add(callback);
            }
            return;
        }
        try {
            Context context = SdkManager.getInstance().getApplication();
            if (context != null) {
                // If the identifier library is absent, the ClassNotFoundException is caught and
                // the code below marks initialization as finished with no ids.
                Class.forName("com.bun.miitmdid.core.JLibrary");
                // Set before the SDK starts, so calls arriving while it works are queued and do
                // not start it again.
                sInitMDIDStatus = 1;
                if (callback != null) {
                    sInitMDIDInfoCallbackList.add(callback);
                }
                JLibrary.InitEntry(context);
                MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                        sInitMDIDStatus = 2;
                        // A null supplier ends initialization with no ids, and queued callbacks
                        // get false.
                        if (idSupplier == null) {
                            setMDIDInfo(null, null, null);
                            return;
                        }

                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();
                        setMDIDInfo(oaid, vaid, aaid);
                    }
                });
                // If the SDK has not answered within 3000 ms, status becomes 3 and waiters get
                // false; a later SDK answer still sets status 2 and runs setMDIDInfo again.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sInitMDIDStatus == 1) {
                            sInitMDIDStatus = 3;
                            setMDIDInfo(null, null, null);
                        }
                    }
                }, 3000);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no application context or setup threw; marking the status finished
        // makes later calls answer false immediately.
        sInitMDIDStatus = 2;
        setMDIDInfo(null, null, null);
    }

    public static boolean sCheckSignature = false;

    private static void setMDIDInfo(String oaid, String vaid, String aaid) {
        // Only a non-empty OAID replaces sMDIDInfo; a VAID or AAID without an OAID is dropped.
        if (!TextUtils.isEmpty(oaid)) {
            sMDIDInfo = new MDIDInfo(oaid, vaid, aaid);
            JniSysConfig.nativeInitDeviceInfo();
        }
        if (sInitMDIDInfoCallbackList.size() > 0) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    // The shared field is detached before iterating, so callbacks are delivered
                    // from a list that no longer receives new entries.
                    List<InitMDIDInfoCallback> list = sInitMDIDInfoCallbackList;
                    sInitMDIDInfoCallbackList = new ArrayList<InitMDIDInfoCallback>();
                    for (InitMDIDInfoCallback callback : list) {
                        if (sMDIDInfo != null) {
                            callback.onInitFinish(true, sMDIDInfo.oaid, sMDIDInfo.vaid, sMDIDInfo.aaid);
                        } else {
                            callback.onInitFinish(false, "", "", "");
                        }
                    }
                }
            });
        }
        // Runs on every completion, including a timeout or a missing SDK.
        ActivityLoader.checkPermission();
    }

    public static MDIDInfo getMDIDInfo() {
        return sMDIDInfo;
    }

    /**
     * Any Throwable, including a missing tracking class, yields an empty string.
     */
    public static String getTrackingDeviceId() {
        String deviceId = "";
        try {
            deviceId = Tracking.getDeviceId();
        } catch (Throwable ignored) {
        }
        return deviceId;
    }

    public static String getProperty(final String key) {
        return JniSysConfig.nativeGetProperty(key);
    }

    /**
     * A null or non-numeric property throws NumberFormatException and gives defValue; "12" gives
     * 12 and "" gives the default.
     */
    public static int getPropertyInt(final String key, final int defValue) {
        try {
            return Integer.parseInt(getProperty(key));
        } catch (Throwable throwableIgnore) {
            return defValue;
        }
    }

    /**
     * An empty or null property gives defValue. An integer gives true when non-zero ("0" is false,
     * "2" is true). Other text goes to Boolean.parseBoolean, where only "true" in any case is true
     * and "yes" is false.
     */
    public static boolean getPropertyBoolean(final String key, final boolean defValue) {
        String property = getProperty(key);
        if (TextUtils.isEmpty(property)) {
            return defValue;
        }
        try {
            int value = Integer.parseInt(getProperty(key));
            return value != 0;
        } catch (Throwable throwableIgnore) {

        }
        try {
            return Boolean.parseBoolean(getProperty(key));
        } catch (Throwable throwableIgnore) {
            return defValue;
        }
    }

    public static boolean isDebug() {
        // Debug mode needs the property to parse to exactly 1; a missing value falls back to 0.
        return getPropertyInt("debug", 0) == 1;
    }

    public static boolean isDevelopmentDevice() {
        return getPropertyInt("developmentDevice", 0) == 1;
    }

    public static int getNetWorkState() {
        return JniSysConfig.getNetWorkState();
    }

    public static String getExtPath() {
        return "";
    }

    public static String getWritablePath() {
        return "";
    }

    public static String getDeviceId() {
        return JniSysConfig.nativeGetDeviceId();
    }

    public static String getDeviceIdStrict() {
        return JniSysConfig.nativeGetDeviceIdStrict();
    }

    public static String getWifiMac() {
        return getProperty(SYSCONFIG_WIFIMAC);
    }

    public static String getAndroidId() {
        return getProperty(SYSCONFIG_ANDROID_ID);
    }

    public static String getMeid() {
        return getProperty(SYSCONFIG_MEID);
    }

    public static String getImei() {
        return getProperty(SYSCONFIG_IMEI);
    }

    public static String getImsi() {
        return getProperty(SYSCONFIG_IMSI);
    }

    public static String getOAID() {
        return getProperty(SYSCONFIG_ANDROID_OAID);
    }

    public static String getVAID() {
        return getProperty(SYSCONFIG_ANDROID_VAID);
    }

    public static String getAAID() {
        return getProperty(SYSCONFIG_ANDROID_AAID);
    }

    public static String getModel() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_MODEL);
    }

    public static int getOSVersion() {
        return getPropertyInt(SYSCONFIG_OSVERSION, 0);
    }

    public static String getPackageName() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_PACKAGENAME);
    }

    public static String getAppName() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_APPNAME);
    }

    /**
     * Read from the live application info, not from a native property.
     */
    public static int getTargetSdkVersion() {
        return SdkManager.getInstance().getApplication().getApplicationInfo().targetSdkVersion;
    }

    public static String getVersionName() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_VERSIONNAME);
    }

    public static String getVersionCode() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_VERSIONCODE);
    }

    public static String getAppid() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_KEY_APPID);
    }

    public static String getProjectId() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_KEY_PROJECTID);
    }

    public static String getChannelId() {
        return JniSysConfig.nativeGetProperty(SYSCONFIG_KEY_CHANNELID);
    }

    public static String getUserId() {
        // Prefixes the native device id; a device id of "abc" gives "android_abc".
        return "android_" + getDeviceId();
    }

    public static String getMmid() {
        return "";
    }
}
