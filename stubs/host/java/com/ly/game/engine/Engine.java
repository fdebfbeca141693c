// Stand-in for the game's C++ engine (the native side of the Jni* classes and of AdsApi). It keeps
// what an engine keeps: the game config, the device info it was handed, the user-agreement flag,
// the splash state, the update ticks, and every callback it receives, printed one
// line each so a run shows them. The Shadow* classes beside it are its native entry points.
package com.ly.game.engine;

import android.os.Build;
import android.text.TextUtils;

import com.ly.core.SdkManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.nativ.JniSysConfig;
import com.ly.utils.Md5Util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class Engine {
    /** The game's config file in the app's assets. */
    public static final String CONFIG_ASSET = "ly_config.properties";

    public static Properties config;
    public static final Map<String, String> deviceInfo = new HashMap<>();
    public static final List<String> callbacks = new ArrayList<>();
    public static boolean agreeUserAgreement = false;
    public static boolean splashShowing = false;
    public static int updateTicks = 0;

    /** Prints one received call and keeps it for whoever checks the run. */
    public static void log(String line) {
        System.out.println("[engine] " + line);
        callbacks.add(line);
    }

    /** The last kept line that starts with prefix, or null. */
    public static String last(String prefix) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).startsWith(prefix)) {
                return callbacks.get(i);
            }
        }
        return null;
    }

    /** Read once from the app's assets, as the engine does when its library loads. */
    public static Properties config() {
        if (config == null) {
            Properties properties = new Properties();
            try (InputStream in = SdkManager.getInstance().getApplication().getAssets().open(CONFIG_ASSET)) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                log("config missing: " + e);
            }
            config = properties;
        }
        return config;
    }

    static boolean flag(String key) {
        return "1".equals(config().getProperty(key)) || "true".equalsIgnoreCase(config().getProperty(key));
    }

    /** Asks Java for the device info; a later answer fills in what it knows, keeping the rest. */
    public static void initDeviceInfo() {
        Map<String, String> info = JniSysConfig.initDeviceInfo(flag("enablePhoneInfo"), flag("enableWifiMac"),
                flag("enableAndroidId"), SdkManager.getInstance().isSdkMustAgreeUserAgreement(), agreeUserAgreement);
        for (Map.Entry<String, String> entry : info.entrySet()) {
            if (entry.getValue() != null) {
                deviceInfo.put(entry.getKey(), entry.getValue());
            }
        }
        log("device info " + new TreeMap<>(deviceInfo));
    }

    /** Config first, then the device info; model and OS version come from the device itself. */
    public static String getProperty(String key) {
        if ("model".equals(key)) {
            return Build.MODEL;
        }
        if ("osVersion".equals(key)) {
            return String.valueOf(Build.VERSION.SDK_INT);
        }
        String value = config().getProperty(key);
        return value != null ? value : deviceInfo.get(key);
    }

    /** The device's id: a hash of its advertising id, IMEI and Android id, whichever it has. */
    public static String getDeviceId() {
        return Md5Util.encode(nonNull("android_oaid") + "|" + nonNull("imei") + "|" + nonNull("android_id"));
    }

    /** Only hardware or advertising ids count; "" when the device gave neither. */
    public static String getDeviceIdStrict() {
        if (TextUtils.isEmpty(deviceInfo.get("android_oaid")) && TextUtils.isEmpty(deviceInfo.get("imei"))) {
            return "";
        }
        return getDeviceId();
    }

    private static String nonNull(String key) {
        String value = deviceInfo.get(key);
        return value == null ? "" : value;
    }

    /** One game frame; the first frames ready remove the splash screen. */
    public static void update() {
        updateTicks++;
        if (updateTicks == 1 || updateTicks % 10 == 0) {
            log("update tick " + updateTicks);
        }
        if (splashShowing && updateTicks >= 3) {
            splashShowing = false;
            JniSdkManager.removeSplashScreen();
        }
    }
}
