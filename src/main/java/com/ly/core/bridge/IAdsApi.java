/*
 * Declares the ad operations offered to callers: readiness checks, opening and closing ads by
 * position name, express ads sized by percentage, native ad preloading and fetching, and content
 * ad parameter lookup.
 */
package com.ly.core.bridge;

import android.content.Context;
import android.view.ViewGroup;

import com.ly.core.bridge.callback.OpenAdCallback;
import com.ly.core.bridge.obj.IContentAdParam;
import com.ly.core.bridge.obj.IExpressAd;
import com.ly.core.bridge.obj.INativeAd;

public interface IAdsApi {

    public boolean isAdReady(String adPositionName);
    /**
     * callback may be null, in which case AdsApiImpl opens the ad without reporting any result.
     */
    public void openAd(Context context, String adPositionName,  OpenAdCallback callback);
    public void closeAd(String adPositionName);
    public void closeAllBannerAd();
    public IContentAdParam getContentAdParam(String adPositionName);

    public void loadExpressAd(String adPositionName, int percentWidth, int percentHeight);
    /**
     * percentWidth and percentHeight must be positive; AdsApiImpl ignores the call otherwise.
     */
    public void openExpressAd(Context context, String adPositionName, int percentWidth, int percentHeight, ViewGroup container, OpenAdCallback callback);

    public void setAutoLoadNativeAd(Context context, String adPositionName, int triggerPreloadCount);
    public void preloadNativeAd(Context context, String adPositionName, int reloadCount);
    public int getNativeAdCount(String adPositionName);
    public INativeAd fetchUseNativeAd(String adPositionName);

    public IExpressAd fetchUseExpressAd(String adPositionName);
}
