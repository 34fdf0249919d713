package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

/**
 * 请求监听接口
 */
public interface IRequestListener {

    // 配置
    class RequestConfig2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Public mutable defaults; an implementation may change them before returning the object
         * from getConfig.
         */
        public int maxConcurrent = 40;
        public int batchSize = 500;
        public float backoffFactor = 1.5f;
        public int poolSize = 20;
        /**
         * 3000 ms is 3 seconds.
         */
        public int timeoutMillis = 3000;

        public int flags = 0;

        /**
         * Null unless set.
         */
        public Map<String, Integer> extras;
    }


    /**
     * 包装Request
     *
     * @param originRequest 原始请求对象
     * @param requestName   原始请求名称
     * @return RequestWrapper 请求包装类
     */
    RequestWrapper wrapRequest(Request2 originRequest, String requestName);

    /**
     * 请求开始后回调
     *
     * @param request     请求对象
     * @param requestName 请求名称
     */
    void onRequestStart(Request2 request, String requestName);

    /**
     * 请求结束后回调
     *
     * @param request     请求对象
     * @param requestName 请求名称
     */
    void onRequestFinish(Request2 request, String requestName);

    /**
     * 获取请求扩展信息
     *
     * @param request 请求对象
     * @return 扩展信息
     */

    Map<String, Object> getRequestExtras(Request2 request);

    boolean isMonitorEnabled();

    boolean isLogEnabled();

    /**
     * Through RequestListenerFacade this is null when no listener is loaded.
     */
    RequestConfig2 getConfig();

    boolean isCacheEnabled();

    int getMaxRetries();

    boolean isNetworkEnabled();
}
