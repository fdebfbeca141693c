/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid): its entry point, which must run before
 * MdidSdkHelper.InitSdk. Here it has nothing to prepare.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /**
     * Does nothing here, unlike the MSA SDK's entry.
     */
    public static void InitEntry(Context context) {
    }
}
