// Stand-in for a second ad network, one whose name ends in "native": the SDK draws its banner and
// interstitial ads itself from the native ads the network loads (AdManager.loadAd). Otherwise it
// works as StubAdAgent.
package com.ly.aa;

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
}
