package com.ly.utils;

/**
 * Result of one request. A request that failed leaves it blank, with code 0.
 */
public class HttpResponse {
    /**
     * Real HTTP codes start at 100, so 0 marks a request that got no response.
     */
    private int code = 0;
    private String message;
    /**
     * Null when the request failed or was never sent.
     */
    private String body;
    /** Milliseconds from sending the request to receiving the response headers. */
    private long duration;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
