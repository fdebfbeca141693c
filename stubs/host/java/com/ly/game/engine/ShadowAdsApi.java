// Stand-in for the game's C++ engine: the native methods of AdsApi, its ad API as the app sees it
// (see EngineAds).
package com.ly.game.engine;

import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativeapi.AdsApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * Under Robolectric these bodies replace AdsApi's methods, each handing its position name to
 * EngineAds; openAd passes no callback, and closeAllBannerAd calls JniAdManager directly.
 */
@Implements(AdsApi.class)
public class ShadowAdsApi {

    @Implementation
    protected static boolean isAdReady(String adPositionName) {
        return EngineAds.isReady(adPositionName);
    }

    @Implementation
    protected static void openAd(String adPositionName) {
        EngineAds.open(adPositionName, null, null);
    }

    @Implementation
    protected static void openAd2(String adPositionName, AdsApi.OpenAdCallback callback) {
        EngineAds.open(adPositionName, callback, null);
    }

    @Implementation
    protected static void closeAd(String adPositionName) {
        EngineAds.close(adPositionName);
    }

    @Implementation
    protected static void closeAllBannerAd() {
        JniAdManager.closeAllBannerAd();
    }

    @Implementation
    protected static void loadExpressAd(String adPositionName, int width, int height) {
        EngineAds.loadExpress(adPositionName, width, height);
    }

    @Implementation
    protected static void openExpressAd(String adPositionName, int width, int height, int x, int y, AdsApi.OpenAdCallback callback) {
        EngineAds.openExpress(adPositionName, width, height, x, y, callback);
    }

    @Implementation
    protected static Map<String, String> getContentAdParam(String adPositionName) {
        return EngineAds.getContentAdParam(adPositionName);
    }
}
