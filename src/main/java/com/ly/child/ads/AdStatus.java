package com.ly.child.ads;

/**
 * States of an ad from creation to close.
 */
public enum AdStatus {
    /**
     * Keep the declaration order the same as an ad's life, from creation to close.
     */
    Inited,
    Loading,
    LoadSuccess,
    LoadFail,
    Showing,
    ShowSuccess,
    ShowFail,
    Closing,
    Closed
}
