/*
 * Binds a network-specific loader of several ads to the core AdLoaderWrapper. load takes a width,
 * height and count; the subclass reports the resulting list through onLoadSuccess, or reports
 * onLoadFail, and both forward to the core class.
 */
package com.ly.child.ads;

import android.content.Context;

import com.ly.core.ads.AdLoaderWrapper;

import java.util.List;

public abstract class AdLoader extends AdLoaderWrapper {
    public AdLoader(AdParam adParam) {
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
    public void onLoadSuccess(List<Object> list) {
        super.onLoadSuccess(list);
    }

    @Override
    public void onLoadFail(AdError adError) {
        super.onLoadFail(adError);
    }

    @Override
    public abstract void load(Context context, int width, int height, int num);
}
