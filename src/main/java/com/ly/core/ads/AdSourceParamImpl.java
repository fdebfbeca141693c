package com.ly.core.ads;

import android.text.TextUtils;

import com.ly.child.ads.AdSourceParam;

/**
 * The app id and key an ad network is started with, as the engine gave them.
 */
public class AdSourceParamImpl implements AdSourceParam {
    private final String mAppId;
    private final String mAppKey;

    public AdSourceParamImpl(String appId, String appKey) {
        mAppId = appId;
        mAppKey = appKey;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    /**
     * True when other has the same id and key; null is never equal.
     */
    public boolean isEqual(AdSourceParam other) {
        // TextUtils.equals treats two nulls as equal, so two params with no id and no key match.
        return other != null && TextUtils.equals(mAppId, other.getAppId())
                && TextUtils.equals(mAppKey, other.getAppKey());
    }
}
