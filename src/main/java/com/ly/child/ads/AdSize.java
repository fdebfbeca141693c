package com.ly.child.ads;

/**
 * Size of an ad, carried by AdParam.
 */
public class AdSize {
}
