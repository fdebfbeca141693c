/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid): answers at once with ids derived from the
 * device, name-based UUIDs of ANDROID_ID and the package name, one salt per kind of id.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** Reports the ids to the listener before returning; returns 0 (success). */
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String seed = androidId + "/" + context.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return derive("oaid", seed);
            }

            @Override
            public String getVAID() {
                return derive("vaid", seed);
            }

            @Override
            public String getAAID() {
                return derive("aaid", seed);
            }
        });
        // Always 0 here, unlike the MSA SDK, which returns an error code on unsupported devices.
        return 0;
    }

    private static String derive(String salt, String seed) {
        return UUID.nameUUIDFromBytes((salt + ":" + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
