/*
 * Pairs a splash callback with an id from a shared static counter, so ids run 1, 2, 3 in creation
 * order.
 */
package com.ly.core.ads;

import com.ly.child.ads.SplashCallback;

public class SplashAdParam {

  private static int sCount = 0;
  private int id;

  public SplashCallback splashCallback;

  public SplashAdParam(SplashCallback splashCallback) {
    id = ++sCount;
    this.splashCallback = splashCallback;
  }

  public int getId() {
    return id;
  }
}
