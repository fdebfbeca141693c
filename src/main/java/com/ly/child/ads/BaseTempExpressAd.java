/*
 * Base for template-rendered express ads: it holds the rendered view and the listener, and reports
 * express type 2. render is left to subclasses, which set mAdView and notify mAdListener. The
 * pause, resume and destroy hooks do nothing by default.
 */
package com.ly.child.ads;

import android.view.View;

public abstract class BaseTempExpressAd implements IExpressAd {
    protected View mAdView;
    /**
     * Set through setAdListener; stays null until that call.
     */
    protected AdListener mAdListener;

    @Override
    public int getExpressType() {
        // template-rendered express ad
        return 2;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
