package com.ly.child.ads;

/**
 * Base of a network's interstitial ad.
 */
public abstract class BaseInterstitialAdItem extends AdItem {
    /**
     * Passes adParam to AdItem unchanged; an interstitial adds no state of its own here.
     */
    public BaseInterstitialAdItem(AdParam adParam) {
        super(adParam);
    }
}
