package com.ly.child.pay;

import java.util.Map;

/**
 * A payment request; its fields are read from the parameter map it was built from.
 */
public class PayRequest {
    private final Map<String, Object> mParams;

    public PayRequest(Map<String, Object> params) {
        // The map is kept, not copied, so later changes to it show through.
        mParams = params;
    }

    /**
     * The value as text, or null when absent.
     */
    public String getValue(String key) {
        Object value = mParams.get(key);
        // String.valueOf turns any value into text, so an id stored as the number 42 reads as
        // "42".
        return value == null ? null : String.valueOf(value);
    }

    public String getId() {
        return getValue("id");
    }

    public String getOrderNum() {
        return getValue("orderNum");
    }
}
