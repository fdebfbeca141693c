/*
 * Wraps an OkHttp client for GET and POST calls that return an HttpResponse holding status code,
 * message, body text and round-trip time. The blocking methods run the request on the caller's
 * thread. Each Async variant starts a new thread, runs the matching blocking method there and
 * hands the result to the callback through ThreadUtil.runOnUiThread, which posts it to the main
 * looper. Timeouts come from HttpOptions and are fixed when the client is constructed.
 */
package com.ly.utils;

import com.ly.core.utils.ThreadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {
    /// 请求回调
    public interface HttpCallback {
        /**
         * 请求结束回调
         *
         * @param response 回调内容
         */
        void onRequestFinish(HttpResponse response);
    }

    /**
     * Built once by init; every request from this instance shares it and its timeouts.
     */
    private OkHttpClient m_okHttpClient;
    private HttpOptions m_options;

    public HttpClient() {
        m_options = new HttpOptions();
        init();
    }

    public HttpClient(HttpOptions options) {
        m_options = options;
        init();
    }

    public static String urlJoint(String baseUrl, Map<String, String> param, boolean isEncode) {
        if (param == null) {
            return baseUrl;
        }
        StringBuilder endUrl = new StringBuilder(baseUrl);
        boolean isFirst = true;
        Set<Map.Entry<String, String>> entrySet = param.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (isFirst && !baseUrl.contains("?")) {
                isFirst = false;
                endUrl.append("?");
            } else {
                endUrl.append("&");
            }
            endUrl.append(entry.getKey());
            endUrl.append("=");
            if (!isEncode) {
                endUrl.append(entry.getValue());
            } else {
                try {
                    // An encoding failure leaves "key=" with an empty value, since the key was
                    // appended before encoding.
                    endUrl.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                } catch (UnsupportedEncodingException e) {

                }
            }
        }
        return endUrl.toString();
    }

    /**
     * Timeout values in HttpOptions are treated as seconds.
     */
    private void init() {
        m_okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(m_options.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(m_options.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(m_options.writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the live options object. Because init runs only from the constructors, edits made
     * through it later do not change the built client's timeouts.
     */
    public HttpOptions Options() {
        return m_options;
    }

    /**
     * 同步发起GET请求
     *
     * @param url 请求URL
     * @return 请求结果
     */
    public HttpResponse get(String url) {
        // Without params nothing is appended or encoded, so url is sent as given.
        return get(url, null, false);
    }

    /**
     * 同步发起GET请求
     *
     * @param url    请求URL
     * @param params 请求参数（自动URLEncode）
     * @return 请求结果
     */
    public HttpResponse get(String url, Map<String, String> params) {
        return get(url, params, true);
    }

    /**
     * 同步发起GET请求
     *
     * @param url       请求URL
     * @param params    请求参数
     * @param autoEncode 是否需要URLEncode
     * @return 请求结果
     */
    public HttpResponse get(String url, Map<String, String> params, boolean autoEncode) {
        // Params are merged into the URL first; the request itself carries no body.
        String doUrl = urlJoint(url, params, autoEncode);
        Request request = new Request.Builder().url(doUrl).get().build();
        HttpResponse response = new HttpResponse();
        try {
            // execute blocks until the response arrives, so this method should run off the main
            // thread, as the Async variants arrange.
            Response okResponse = m_okHttpClient.newCall(request).execute();
            response.setCode(okResponse.code());
            response.setMessage(okResponse.message());
            // body().string() reads the whole body into memory as text.
            response.setBody(okResponse.body().string());
            // Duration is the time in milliseconds between sending the request and receiving the
            // response headers, as recorded by OkHttp.
            response.setDuration(okResponse.receivedResponseAtMillis() - okResponse.sentRequestAtMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the response keeps whatever fields were set before the failure, so
        // callers never see a thrown error.
        return response;
    }

    /**
     * 异步发起GET请求
     *
     * @param url      请求URL
     * @param callback 请求回调
     */
    public void getAsync(final String url, final HttpCallback callback) {
        // Each call creates an unpooled thread. Because that thread is never the recorded UI
        // thread, the callback is always posted to the main looper rather than run inline.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = get(url);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /**
     * 异步发起GET请求
     *
     * @param url      请求URL
     * @param param    请求参数（自动URLEncode）
     * @param callback 请求回调
     */
    public void getAsync(String url, Map<String, String> param, final HttpCallback callback) {
        final String doUrl = urlJoint(url, param, true);
        // The URL already carries the encoded params, and get(url) adds nothing more, so values
        // are encoded exactly once.
        getAsync(doUrl, callback);
    }

    /**
     * 异步发起GET请求
     *
     * @param url        请求URL
     * @param params     请求参数
     * @param autoEncode 是否需要URLEncode
     * @param callback   请求回调
     */
    public void getAsync(String url, Map<String, String> params, boolean autoEncode, final HttpCallback callback) {
        String doUrl = urlJoint(url, params, autoEncode);
        getAsync(doUrl, callback);
    }

    /**
     * 同步发起POST请求
     *
     * @param url   请求URL
     * @param param 请求参数
     * @return 请求结果
     */
    public HttpResponse post(String url, String param) {
        // The string is sent as a text/plain body in UTF-8.
        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, param);
        // Resolves to the private post(String, RequestBody) overload, which all POST variants
        // share.
        return post(url, requestBody);
    }

    /**
     * 异步发起POST请求
     *
     * @param url      请求URL
     * @param param    请求参数
     * @param callback 请求回调
     */
    public void postAsync(final String url, final String param, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = post(url, param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /**
     * 同步发起POST请求
     *
     * @param url   请求URL
     * @param param 请求参数
     * @return 请求结果
     */
    public HttpResponse postForm(String url, Map<String, String> param) {
        // A null map produces an empty form body rather than an error.
        if (param == null) {
            param = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        Set<Map.Entry<String, String>> entrySet = param.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value;
            // Null values are sent as empty strings, so each key still appears in the form.
            if (entry.getValue() == null) {
                value = "";
            } else {
                value = entry.getValue();
            }
            builder.add(key, value);
        }
        RequestBody requestBody = builder.build();
        return post(url, requestBody);
    }

    /**
     * 异步发起POST请求
     *
     * @param url      请求URL
     * @param param    请求参数
     * @param callback 请求回调
     */
    public void postFormAsync(final String url, final Map<String, String> param, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postForm(url, param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /**
     * 同步发起POST请求
     *
     * @param url   请求URL
     * @param param 请求参数
     * @return 请求结果
     */
    public HttpResponse postJson(String url, String param) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, param);
        return post(url, requestBody);
    }

    /**
     * 同步发起POST请求
     *
     * @param url   请求URL
     * @param param 请求参数
     * @return 请求结果
     */
    public HttpResponse postJson(String url, Map<String, String> param) {
        // Each map entry becomes a JSON string field, so {a: "1"} is posted as {"a":"1"} with an
        // application/json type.
        JSONObject jsonObject = new JSONObject(param);
        String jsonStr = jsonObject.toString();
        return postJson(url, jsonStr);
    }

    /**
     * 异步发起POST请求
     *
     * @param url      请求URL
     * @param param    请求参数
     * @param callback 请求回调
     */
    public void postJsonAsync(final String url, final String param, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postJson(url, param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /**
     * 异步发起POST请求
     *
     * @param url      请求URL
     * @param param    请求参数
     * @param callback 请求回调
     */
    public void postJsonAsync(final String url, final Map<String, String> param, final HttpCallback callback) {
        // Uses the same threading as getAsync: a new thread runs the blocking call and the
        // callback is posted to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = postJson(url, param);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    /**
     * Shared by every POST variant. Unlike get, exceptions here are dropped without logging, and
     * the caller gets the partly filled HttpResponse.
     */
    private HttpResponse post(String url, RequestBody requestBody) {
        Request request = new Request.Builder().url(url).post(requestBody).build();
        HttpResponse response = new HttpResponse();
        try {
            Response okResponse = m_okHttpClient.newCall(request).execute();
            response.setCode(okResponse.code());
            response.setMessage(okResponse.message());
            response.setBody(okResponse.body().string());
            response.setDuration(okResponse.receivedResponseAtMillis() - okResponse.sentRequestAtMillis());
        } catch (Exception e) {

        }
        return response;
    }
}
