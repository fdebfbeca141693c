/*
 * Contract for express ads that render themselves. After render, the AdListener receives either
 * the view with its width and height or an AdError, and later exposure, click and close events.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;

public interface IExpressAd {
    int getExpressType();

    View getAdView();

    void render(Context context);

    void pause();

    void resume();

    void destroy();

    void setAdListener(AdListener adListener);

    interface AdListener {
        void onRenderSuccess(View contentView, int width, int height);

        void onRenderFail(AdError adError);

        void onExposed();

        void onClick();

        void onClosed();
    }
}
