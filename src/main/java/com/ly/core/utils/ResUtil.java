package com.ly.core.utils;

import android.content.res.Resources;

/**
 * Looks up resources by name in the resources and package set by the host.
 */
public class ResUtil {
    /**
     * Null until setResource runs, and getStyleId before that throws NullPointerException.
     */
    private static Resources sResources;
    private static String sPackageName;

    public static void setResource(Resources resources, String packageName) {
        sResources = resources;
        sPackageName = packageName;
    }

    /** 0 when the package has no style of that name. */
    public static int getStyleId(String name) {
        return sResources.getIdentifier(name, "style", sPackageName);
    }
}
