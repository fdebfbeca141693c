package com.ly.child.ads;

/**
 * The app id and key an ad network is started with.
 */
public interface AdSourceParam {
    /**
     * AdSourceParamImpl.isEqual treats two params with matching id and key as the same network
     * setup.
     */
    String getAppId();

    String getAppKey();
}
