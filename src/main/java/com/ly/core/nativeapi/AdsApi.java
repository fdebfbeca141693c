package com.ly.core.nativeapi;

import java.util.Map;

/**
 * The game engine's ad API seen from Java; implemented by the game's C++ engine.
 */
public class AdsApi {

    /** Result of an open, then the close of the ad. */
    public interface OpenAdCallback {
        void onOpenAdResult(boolean result);

        void onAdClosed(boolean isBuffer);
    }

    /**
     * Each method needs its native counterpart registered. A call made before that throws
     * UnsatisfiedLinkError.
     */
    public static native boolean isAdReady(String adPositionName);

    public static native void openAd(String adPositionName);

    public static native void openAd2(String adPositionName, OpenAdCallback callback);

    public static native void closeAd(String adPositionName);

    public static native void closeAllBannerAd();

    /** Negative width and height are percentages of the screen. */
    public static native void loadExpressAd(String adPositionName, int width, int height);

    /**
     * The callback is passed to the native side, which decides when each result is reported.
     */
    public static native void openExpressAd(String adPositionName, int width, int height, int x, int y, OpenAdCallback callback);

    /** Keys: adAgentName, adType, appId, placementId. */
    public static native Map<String, String> getContentAdParam(String adPositionName);
}
