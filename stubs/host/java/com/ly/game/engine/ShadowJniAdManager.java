// Stand-in for the game's C++ engine: the native methods of JniAdManager (see EngineAds). Each
// callback is logged, one line, then acted on.
package com.ly.game.engine;

import com.ly.core.nativ.JniAdManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these bodies replace JniAdManager's native methods: each SDK callback is
 * logged through Engine.log, with the id described by EngineAds.describe, then forwarded to
 * EngineAds, which updates the position's state and its opener's callback. Reward and manual-check
 * calls are only logged, and getNativeAdCount is the one call that logs nothing.
 */
@Implements(JniAdManager.class)
public class ShadowJniAdManager {

    @Implementation
    protected static void nativeOnAdSourceLoadSuccess(String adAgentName) {
        Engine.log("nativeOnAdSourceLoadSuccess " + adAgentName);
        EngineAds.onAdSourceLoaded(adAgentName, true);
    }

    @Implementation
    protected static void nativeOnAdSourceLoadFail(String adAgentName) {
        Engine.log("nativeOnAdSourceLoadFail " + adAgentName);
        EngineAds.onAdSourceLoaded(adAgentName, false);
    }

    @Implementation
    protected static void nativeAdParamOnLoadSuccess(int adParamId) {
        Engine.log("nativeAdParamOnLoadSuccess " + EngineAds.describe(adParamId));
        EngineAds.onLoaded(adParamId, true);
    }

    @Implementation
    protected static void nativeAdParamOnLoadFail(int adParamId, int code, String msg, String subCode, String submsg) {
        Engine.log("nativeAdParamOnLoadFail " + EngineAds.describe(adParamId) + " code=" + code + " " + msg
                + (subCode == null ? "" : " (" + subCode + " " + submsg + ")"));
        EngineAds.onLoaded(adParamId, false);
    }

    @Implementation
    protected static void nativeAdParamOnShowSuccess(int adParamId) {
        Engine.log("nativeAdParamOnShowSuccess " + EngineAds.describe(adParamId));
        EngineAds.onShown(adParamId, true);
    }

    @Implementation
    protected static void nativeAdParamOnShowFailed(int adParamId, int code, String msg, String subCode, String submsg) {
        Engine.log("nativeAdParamOnShowFailed " + EngineAds.describe(adParamId) + " code=" + code + " " + msg
                + (subCode == null ? "" : " (" + subCode + " " + submsg + ")"));
        EngineAds.onShown(adParamId, false);
    }

    /** The player earns the video's reward. */
    @Implementation
    protected static void nativeAdParamOnReward(int adParamId) {
        Engine.log("nativeAdParamOnReward " + EngineAds.describe(adParamId));
    }

    @Implementation
    protected static void nativeAdParamOnClosed(int adParamId) {
        Engine.log("nativeAdParamOnClosed " + EngineAds.describe(adParamId));
        EngineAds.onClosed(adParamId);
    }

    @Implementation
    protected static void nativeAdParamOnClicked(int adParamId) {
        Engine.log("nativeAdParamOnClicked " + EngineAds.describe(adParamId));
        EngineAds.onClicked(adParamId);
    }

    @Implementation
    protected static int createNewNativeAd(String adAgentName, String adType, String adCode, String posName) {
        int id = EngineAds.createNativeAd(posName);
        Engine.log("createNewNativeAd " + posName + " id=" + id + " (" + adAgentName + " " + adType + " " + adCode + ")");
        return id;
    }

    /** The game checks this ad itself before use; the engine only notes it. */
    @Implementation
    protected static void nativeAdParamSetManualCheck(int adParamId) {
        Engine.log("nativeAdParamSetManualCheck " + EngineAds.describe(adParamId));
    }

    @Implementation
    protected static void setAutoLoadNativeAd(String adPositionName, int duration) {
        Engine.log("setAutoLoadNativeAd " + adPositionName + " " + duration);
        EngineAds.setAutoLoadNativeAd(adPositionName, duration);
    }

    @Implementation
    protected static void preloadNativeAd(String adPositionName, int count) {
        Engine.log("preloadNativeAd " + adPositionName + " " + count);
        EngineAds.preloadNativeAd(adPositionName, count);
    }

    @Implementation
    protected static int getNativeAdCount(String adPositionName) {
        return EngineAds.getNativeAdCount(adPositionName);
    }

    @Implementation
    protected static int fetchUseNativeAd(String adPositionName) {
        int id = EngineAds.fetchNativeAd(adPositionName);
        Engine.log("fetchUseNativeAd " + adPositionName + " id=" + id);
        return id;
    }
}
