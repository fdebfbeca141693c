/*
 * Adapts the IAdsApi ad interface onto the static AdsApi calls, JniAdManager and the AdManager
 * singleton. When a caller supplies a callback, it is wrapped in an AdsApi.OpenAdCallback whose
 * methods repost each result through ThreadUtil.runOnUiThread before invoking the caller. Express
 * ad sizes are checked to be positive and then passed negated to AdsApi. openExpressAd records the
 * context and container with JniAdManager under the position name before opening. Content ad
 * parameters come back as a string map and are turned into a read-only IContentAdParam snapshot.
 */
package com.ly.core.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.ly.core.ads.AdManager;
import com.ly.core.bridge.callback.OpenAdCallback;
import com.ly.core.bridge.obj.IContentAdParam;
import com.ly.core.bridge.obj.IExpressAd;
import com.ly.core.bridge.obj.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativeapi.AdsApi;
import com.ly.core.utils.ThreadUtil;

import java.util.Map;

public class AdsApiImpl implements IAdsApi {

    @Override
    public boolean isAdReady(String adPositionName) {
        return AdsApi.isAdReady(adPositionName);
    }

    @Override
    public void openAd(final Context context, final String adPositionName, final OpenAdCallback callback) {
        // With no callback the plain AdsApi.openAd is used, so the caller gets no open result or
        // close notice; the context argument is not used on either path.
        if(callback == null){
            AdsApi.openAd(adPositionName);
        }else{
            AdsApi.openAd2(adPositionName, new AdsApi.OpenAdCallback() {
                public void onOpenAdResult(final boolean result) {
                    // The result is not delivered directly but handed to ThreadUtil.runOnUiThread,
                    // so the caller's onOpenAdResult runs from there rather than on the thread
                    // AdsApi called back on.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onOpenAdResult(result);
                        }
                    });
                }
                public void onAdClosed(final boolean isBuffer) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAdClosed(isBuffer);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void closeAd(String adPositionName) {
        AdsApi.closeAd(adPositionName);
    }

    @Override
    public void closeAllBannerAd() {
        AdsApi.closeAllBannerAd();
    }

    @Override
    public void loadExpressAd(String adPositionName, int percentWidth, int percentHeight){
        // Zero or negative percentages make the call a silent no-op: nothing is loaded and nothing
        // is reported.
        if(percentWidth <= 0 || percentHeight <= 0){
            return;
        }
        // After the check both values go to AdsApi as negatives, so a request of 100 by 30 reaches
        // it as -100 and -30.
        percentWidth = - percentWidth;
        percentHeight = - percentHeight;
        AdsApi.loadExpressAd(adPositionName, percentWidth, percentHeight);
    }

    @Override
    public void openExpressAd(final Context context, final String adPositionName, int percentWidth, int percentHeight, ViewGroup container, final OpenAdCallback callback){
        if(percentWidth <= 0 || percentHeight <= 0){
            return;
        }
        // The context and container are stored under the position name before the open call, so
        // they are already in place when AdsApi opens the ad; the early return above skips storing
        // them.
        JniAdManager.setOpenAdContext(adPositionName, context);
        JniAdManager.setOpenAdContainer(adPositionName, container);
        percentWidth = - percentWidth;
        percentHeight = - percentHeight;
        // The position is fixed at 0,0 for both branches below.
        int x = 0;
        int y = 0;
        // Without a callback null is passed to AdsApi instead of a wrapper.
        if(callback == null){
            AdsApi.openExpressAd(adPositionName, percentWidth, percentHeight, x, y, null);
        }else{
            AdsApi.openExpressAd(adPositionName, percentWidth, percentHeight, x, y, new AdsApi.OpenAdCallback() {
                public void onOpenAdResult(final boolean result) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onOpenAdResult(result);
                        }
                    });
                }
                public void onAdClosed(final boolean isBuffer) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAdClosed(isBuffer);
                        }
                    });
                }
            });
        }
    }

    @Override
    public IContentAdParam getContentAdParam(final String adPositionName) {
        Map<String, String> params = AdsApi.getContentAdParam(adPositionName);
        // Returns null when AdsApi gives no map or the map lacks adAgentName; the other keys may
        // still be absent, in which case their getters return null.
        if(params == null || !params.containsKey("adAgentName")){
            return null;
        }

        // Values are read once here, so the returned object keeps what the map held at this moment
        // and later changes to the map are not seen.
        final String adType = params.get("adType");
        final String sdkName = params.get("adAgentName");
        final String sdkAppId = params.get("appId");
        final String sdkPlacementId = params.get("placementId");

        return new IContentAdParam() {
            @Override
            public String getAdPositionName() {
                return adPositionName;
            }
            @Override
            public String getAdType() {
                return adType;
            }
            @Override
            public String getThridSdkName() {
                return sdkName;
            }
            @Override
            public String getThridSdkAppId() {
                return sdkAppId;
            }
            @Override
            public String getThridSdkPlacementId() {
                return sdkPlacementId;
            }
        };
    }

    @Override
    public void setAutoLoadNativeAd(Context context, String adPositionName, int triggerPreloadCount){
        // The context is not passed on; only the position name and trigger count reach
        // JniAdManager.
        JniAdManager.setAutoLoadNativeAd(adPositionName, triggerPreloadCount);
    }
    public void preloadNativeAd(Context context, String adPositionName, int reloadCount){
        JniAdManager.preloadNativeAd(adPositionName, reloadCount);
    }
    public int getNativeAdCount(String adPositionName){
        return JniAdManager.getNativeAdCount(adPositionName);
    }
    /**
     * Unlike the other native-ad calls, fetching goes through the AdManager singleton rather than
     * JniAdManager.
     */
    public INativeAd fetchUseNativeAd(String adPositionName){
        return AdManager.getInstance().fetchUseNativeAd(adPositionName);
    }
    public IExpressAd fetchUseExpressAd(String adPositionName){
        return null;
    }

}
