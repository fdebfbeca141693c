package com.ly.child.ads;

/**
 * Base of a network's banner ad.
 */
public abstract class BaseBannerAdItem extends AdItem {
    /**
     * Passes adParam to AdItem unchanged; a banner adds no state of its own here.
     */
    public BaseBannerAdItem(AdParam adParam) {
        super(adParam);
    }
}
