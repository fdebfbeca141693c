package com.ly.child.ads;

/**
 * Drives a splash ad on the splash screen.
 */
public interface SplashCallback {
    /**
     * The bridge gives the root view to show the ad in, and close to end the screen.
     */
    void onShow(SplashBridge bridge);

    void onFail();

    void onClose();
}
