package com.ly.core.utils;

import android.widget.Toast;

import com.ly.core.SdkManager;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void show(String text) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(SdkManager.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
