package com.ly.child;

import android.content.res.Resources;

/**
 * Keeps the SDK's resources and their package name for plug-ins.
 */
public class ResourcesUtil {
    private static Resources sResources;
    private static String sPackageName;

    public static void setResource(Resources resources, String packageName) {
        sResources = resources;
        sPackageName = packageName;
    }
}
