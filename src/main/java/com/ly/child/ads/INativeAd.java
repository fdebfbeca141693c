/*
 * Contract for native ads in this package. It redeclares the core bridge INativeAd methods and
 * adds isNativeExpress. Callers read the content fields, call render or registerView, and later
 * use the pause, resume and destroy lifecycle.
 */
package com.ly.child.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public interface INativeAd extends com.ly.core.bridge.obj.INativeAd {
    @Override
    int getNativeAdType();

    @Override
    String getTitle();

    @Override
    String getDesc();

    @Override
    String getIconUrl();

    @Override
    String getImageUrl();

    @Override
    List<String> getImageUrlList();

    @Override
    int getImageWidth();

    @Override
    int getImageHeight();

    @Override
    int getVideoWidth();

    @Override
    int getVideoHeight();

    @Override
    int getMediaType();

    /**
     * When true, the network draws the ad's content itself in render, so title, description and
     * action are not filled in.
     */
    boolean isNativeExpress();

    @Override
    View render(Context context);

    /**
     * In BaseNativeAd this only stores the containers and lists; the view-building helpers rely on
     * them afterwards.
     */
    @Override
    void registerView(FrameLayout adContainer, FrameLayout logoContainer, FrameLayout iconContainer, FrameLayout mediaContainer, List<View> clickableViews, List<View> actionViewList);

    @Override
    View getAdView();

    @Override
    View getLogoView();

    @Override
    View getIconView();

    @Override
    View getMediaView();

    @Override
    void pause();

    @Override
    void resume();

    /**
     * BaseNativeAd's implementation removes the children of the ad view and then forgets that
     * view.
     */
    @Override
    void destroy();
}
