package com.ly.core.pay;

import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;

import java.util.Map;

/**
 * Builds the request and response objects that PayManager and the pay agents pass between them.
 */
public class PayFactory {
    /**
     * 创建支付请求
     * @param param 参数
     * @return 支付请求
     */
    public static PayRequest createPayRequest(Map<String, Object> param) {
        // Each call builds a new request from the given map, and the request reads its fields from
        // that map.
        return new PayRequest(param);
    }

    /**
     * 创建支付响应
     * @return 支付响应
     */
    public static PayResponse createPayResponse() {
        // Each call returns a fresh response, so callers never share result or error state.
        return new PayResponse();
    }
}
