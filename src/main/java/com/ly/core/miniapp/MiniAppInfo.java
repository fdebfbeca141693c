package com.ly.core.miniapp;

/**
 * What the server tells about one mini game.
 */
public class MiniAppInfo {
    /**
     * Every field starts null, and nothing here fills or checks it.
     */
    public String appId;
    public String appName;
    public String version;
    public String iconUrl;
    public String url;
    public String down_url;
}
