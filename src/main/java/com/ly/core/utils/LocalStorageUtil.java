/*
 * Every getter and setter goes through one private SharedPreferences held in a static field, so
 * any call before init throws a NullPointerException.
 */
package com.ly.core.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store kept on the device across restarts. init must run before any other call.
 */
public class LocalStorageUtil {
    private static final String PREFS_NAME = "ly_local_storage";
    private static SharedPreferences sPreferences;

    public static void init(Application application) {
        sPreferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Reading a key that was stored with another type throws ClassCastException rather than
        // returning defValue.
        return sPreferences.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        // apply writes to disk in the background; getters see the new value at once.
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sPreferences.getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }
}
