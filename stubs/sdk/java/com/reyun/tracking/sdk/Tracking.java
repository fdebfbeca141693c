/*
 * Stand-in for the TrackingIO SDK (com.reyun.tracking): keeps the registered account id and
 * derives a device id from the build.
 */
package com.reyun.tracking.sdk;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tracking {
    /** The account id last registered, so a run can show it. */
    public static String sRegisteredAccountId;

    public static void setRegisterWithAccountID(String accountId) {
        // Only stored here; TrackingIO sends a register event.
        sRegisteredAccountId = accountId;
    }

    /** Name-based UUID of the build fingerprint and model. */
    public static String getDeviceId() {
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
