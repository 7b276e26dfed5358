package com.ralnobex.official.http.request;

/**
 *
 * 请求响应操作
 *
 */
public interface ResponseCallback {
    /**
     * 请求返回数据
     */
    public String returnResult(String data);
}
