package com.ly.child.ads;

/**
 * Base of a network's video ad.
 */
public abstract class BaseVideoAdItem extends AdItem {
    /**
     * Passes adParam to AdItem unchanged; a video ad adds no state of its own here.
     */
    public BaseVideoAdItem(AdParam adParam) {
        super(adParam);
    }
}
