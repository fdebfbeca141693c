/*
 * Binds a network-specific ad item to the core AdItemWrapper. Each lifecycle callback only
 * forwards to the core class, so a subclass's load, show and destroy report outcomes by calling
 * these methods. Parameter access is fixed through the final getAdParam.
 */
package com.ly.child.ads;

import android.content.Context;

import com.ly.core.ads.AdItemWrapper;

public abstract class AdItem extends AdItemWrapper {
    public AdItem(AdParam adParam) {
        super(adParam);
    }

    @Override
    public final AdParam getAdParam() {
        return super.getAdParam();
    }

    @Override
    public String getAppId() {
        return super.getAppId();
    }

    @Override
    public String getAppKey() {
        return super.getAppKey();
    }

    @Override
    public String getAdPlacementId() {
        return super.getAdPlacementId();
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
    }

    @Override
    public void onLoadFail(AdError adError) {
        super.onLoadFail(adError);
    }

    @Override
    public void onShowSuccess() {
        super.onShowSuccess();
    }

    @Override
    public void onShowFailed(AdError adError) {
        super.onShowFailed(adError);
    }

    @Override
    public void onReward() {
        super.onReward();
    }

    @Override
    public void onClosed() {
        super.onClosed();
    }

    @Override
    public void onClicked() {
        super.onClicked();
    }

    /**
     * Returns 0 unless a subclass overrides it with its own value.
     */
    @Override
    public int getPreEcpm() {
        return 0;
    }

    /**
     * Subclasses must supply load, show and destroy; they are redeclared abstract here.
     */
    @Override
    public abstract void load(Context context);

    @Override
    public abstract void show(Context context);

    @Override
    public abstract void destroy();
}
