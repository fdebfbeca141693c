/*
 * Stand-in for the Hume channel SDK (com.bytedance.hume): reads the channel the app's packaging
 * wrote into it, here the application's manifest meta-data "hume_channel".
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class HumeSDK {

    /** The channel, in the form "projectId_channelId"; null when the app has none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return (info.metaData != null) ? info.metaData.getString("hume_channel") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
