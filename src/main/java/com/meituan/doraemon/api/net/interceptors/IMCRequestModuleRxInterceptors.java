package com.meituan.doraemon.api.net.interceptors;

import com.dianping.nvnetwork.RxInterceptor;

import java.util.Collection;

/**
 * 宿主通过 ServiceLoader 注入的网络拦截器，作用于小程序的 request 请求
 */
public interface IMCRequestModuleRxInterceptors {
    Collection<RxInterceptor> getRequestRxInterceptors();
}
