package com.sankuai.meituan.mapsdk.mapcore.net;

import java.util.Map;

/**
 * 请求响应的回调
 */
public interface ResponseCallback<T> {
    /**
     * 业务层请求成功
     *
     * @param statusCode    状态码
     * @param headers       请求响应headers
     * @param responseBody  请求结果
     */
    void onSuccess(int statusCode, Map<String, Object> headers, T responseBody);

    /**
     * 业务层请求失败
     *
     * @param e       请求失败的异常信息
     */
    void onFailure(Exception e);
}
