package com.ly.child.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The splash screen handed to SplashCallback.onShow: the network shows its ad in getRootView()
 * and closes the screen when done.
 */
public interface SplashBridge {
    Activity getActivity();

    ViewGroup getRootView();

    /** Closes the screen after millis, replacing any earlier timeout. */
    void setTimeout(long millis);

    /**
     * Cancels a pending setTimeout, so the screen stays until close is called.
     */
    void clearTimeout();

    void close();
}
