/*
 * Rewrites every request URL with NetUtils.appendPublicParams and forwards the rebuilt request, so
 * each request that passes through here carries whatever parameters that helper appends.
 */
package com.meituan.doraemon.net.interceptors;

import com.meituan.doraemon.net.util.NetUtils;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public class PublicParametersInterceptor implements Interceptor2 {
    @Override
    public Response2 intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url();
        url = NetUtils.appendPublicParams(url);
        // The rebuilt request is the one passed on, because the original request still holds the
        // old URL.
        request = request.newBuilder().url(url).build();
        return chain.proceed(request);
    }
}
