package com.ly.child.ads;

/**
 * Base of a network's splash ad.
 */
public abstract class BaseSplashAdItem extends AdItem {
    /**
     * Passes adParam to AdItem unchanged; a splash adds no state of its own here.
     */
    public BaseSplashAdItem(AdParam adParam) {
        super(adParam);
    }
}
