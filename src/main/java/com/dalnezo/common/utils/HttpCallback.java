/*
 * Receives one HttpUtils outcome: the response body, or an error message.
 */
package com.dalnezo.common.utils;

/**
 * HttpUtils 请求结果回调，在请求线程上调用
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onError(String errorMsg);
}
