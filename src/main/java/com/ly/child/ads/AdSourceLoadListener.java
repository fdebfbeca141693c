package com.ly.child.ads;

/**
 * Told once whether an ad network's source loaded.
 */
public interface AdSourceLoadListener {
    void onLoadSuccess();

    /**
     * adError carries the network's own code and message when the network gave them.
     */
    void onLoadFail(AdError adError);
}
