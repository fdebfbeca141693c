package com.ly.child.ads;

/**
 * The settings of one ad as a plug-in sees them. User params are the plug-in's own values kept
 * with the ad.
 */
public interface AdParam {
    String getAdType();

    String getAppId();

    String getAppKey();

    String getAdPlacementId();

    AdSize getAdSize();

    boolean hasParam(String key);

    int getParamInt(String key, int defaultValue);

    float getParamFloat(String key, float defaultValue);

    String getParamString(String key, String defaultValue);

    boolean getParamBoolean(String key, boolean defaultValue);

    /**
     * User params are kept apart from the configured params that hasParam and the getParam methods
     * read.
     */
    void setUserParam(String key, Object value);

    Object getUserParam(String key);

    boolean hasUserParam(String key);

    void removeUserParam(String key);
}
