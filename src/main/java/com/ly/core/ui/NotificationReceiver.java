/*
 * Passes the clicked notification's request code to the engine, then starts the app's launch
 * activity.
 */
package com.ly.core.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ly.core.nativ.JniExt;

/**
 * Receives a notification click: tells the engine and brings the game forward.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a "requestCode" extra reports 0.
        JniExt.nativeOnClickNotification(intent.getIntExtra("requestCode", 0));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // The receiver's context is not an activity, so starting one needs a new task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
