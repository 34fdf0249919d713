/*
 * Declares one method through which an implementer supplies its own list of Retrofit interceptors.
 */
package com.meituan.doraemon.net.interceptors;

import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.List;

/**
 * 提供自定义拦截器列表的接口
 */
public interface MCRequestInterceptor {
    List<Interceptor2> getInterceptors();
}
