// Stand-in for a second ad network, one whose name ends in "native": the SDK draws its banner and
// interstitial ads itself from the native ads the network loads (AdManager.loadAd). Otherwise it
// works as StubAdAgent, except that it starts only once the phone-state permission is granted.
package com.ly.aa;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Process;

import com.ly.core.SdkManager;

public class StubNativeAdAgent extends StubAdAgent {
    private static StubNativeAdAgent sInstance;

    public static StubNativeAdAgent getInstance() {
        if (sInstance == null) {
            sInstance = new StubNativeAdAgent();
        }
        return sInstance;
    }

    @Override
    public String getAdAgentName() {
        return "StubNative";
    }

    @Override
    public boolean checkNecessaryPermission() {
        return SdkManager.getInstance().getApplication().checkPermission(Manifest.permission.READ_PHONE_STATE,
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
