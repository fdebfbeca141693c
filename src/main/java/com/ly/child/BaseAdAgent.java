/*
 * Tracks the loading of one ad network's source and creates that network's ad objects. The
 * three-argument loadAdSource sets status 1 and stores the parameter and listener, then hands off
 * to the abstract two-argument overload. The subclass reports the outcome through
 * onAdSourceLoadSuccess or onAdSourceLoadFail, which set status 2 or 3, notify the stored listener
 * and clear it. Because the listener is cleared after the first report, only one report may follow
 * each load. The create methods return null unless a subclass overrides the ad formats it
 * provides.
 */
package com.ly.child;

import android.app.Activity;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceLoadListener;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.BaseVideoAdItem;

public abstract class BaseAdAgent extends BaseAgent {
    // 0 = idle, 1 = loading, 2 = load succeeded, 3 = load failed
    private int mAdSourceLoadStatus = 0;
    private AdSourceParam mAdSourceParam;
    private AdSourceLoadListener mAdSourceLoadListener;

    @Override
    public String getAgentName() {
        return getAdAgentName();
    }

    public abstract String getAdAgentName();

    /**
     * Holds the parameter from the most recent loadAdSource call, or null before the first one.
     */
    public final AdSourceParam getAdSourceParam() {
        return mAdSourceParam;
    }

    public final int getAdSourceLoadStatus() {
        return mAdSourceLoadStatus;
    }

    /**
     * The status and listener are stored before delegating, so a subclass that reports its result
     * synchronously inside the abstract overload still finds a listener and overwrites status 1
     * with 2 or 3.
     */
    public final void loadAdSource(Activity activity, AdSourceParam adSourceParam, AdSourceLoadListener adSourceLoadListener) {
        mAdSourceLoadStatus = 1;
        mAdSourceParam = adSourceParam;
        mAdSourceLoadListener = adSourceLoadListener;
        loadAdSource(activity, adSourceParam);
    }

    public abstract void loadAdSource(Activity activity, AdSourceParam adSourceParam);

    /**
     * Clearing the listener after notifying means each load reports once and the agent does not
     * keep the caller's listener alive.
     */
    public final void onAdSourceLoadSuccess() {
        mAdSourceLoadStatus = 2;
        mAdSourceLoadListener.onLoadSuccess();
        mAdSourceLoadListener = null;
    }

    public final void onAdSourceLoadFail(AdError adError) {
        mAdSourceLoadStatus = 3;
        mAdSourceLoadListener.onLoadFail(adError);
        mAdSourceLoadListener = null;
    }

    /**
     * Returning null by default marks the format as not offered by this agent; the same holds for
     * each create method below.
     */
    public BaseSplashAdItem createSplashAd(AdParam adParam) {
        return null;
    }

    public BaseBannerAdItem createBannerAd(AdParam adParam) {
        return null;
    }

    public BaseInterstitialAdItem createInterstitialAd(AdParam adParam) {
        return null;
    }

    public BaseVideoAdItem createVideoAd(AdParam adParam) {
        return null;
    }

    public AdLoader createNativeAdLoader(AdParam adParam) {
        return null;
    }

    public AdLoader createTempExpressAdLoader(AdParam adParam) {
        return null;
    }
}
