package com.ly.utils;

/**
 * Timeouts of an HttpClient, in seconds.
 */
public class HttpOptions {
    /**
     * Each defaults to ten seconds, and callers set the fields directly.
     */
    public long connectTimeout = 10;
    public long readTimeout = 10;
    public long writeTimeout = 10;
}
