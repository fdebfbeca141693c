/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid): its entry point, which must run before
 * MdidSdkHelper.InitSdk. Here it only keeps the application context.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context sContext;

    public static void InitEntry(Context context) {
        sContext = context.getApplicationContext();
    }
}
