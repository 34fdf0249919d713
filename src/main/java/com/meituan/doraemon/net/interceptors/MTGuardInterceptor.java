/*
 * Adds a "siua" header, URL-encoded by NetUtils.encodeURL, to each request when MTGuard returns a
 * non-empty user identification for the app context. In every other case the request is forwarded
 * unchanged.
 */
package com.meituan.doraemon.net.interceptors;

import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.net.util.NetUtils;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * MTGuard - 为请求添加siua用户身份标识头的拦截器
 */
public class MTGuardInterceptor implements Interceptor2 {
    @Override
    public Response2 intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String siua = getSiua();
        if (!TextUtils.isEmpty(siua)) {
            request = request.newBuilder()
                    .addHeader("siua", NetUtils.encodeURL(siua))
                    .build();
        }
        return chain.proceed(request);
    }

    /**
     * An exception from MTGuard and a null result both become an empty string, which intercept
     * treats as having no identity. Non-null bytes are decoded with the platform default charset.
     */
    private String getSiua() {
        byte[] siua = null;
        try {
            siua = MTGuard.userIdentification(MCEnviroment.appContext);
        } catch (Exception e) {
            // 获取失败时不添加身份标识
        }
        if (siua == null) {
            return "";
        }
        return new String(siua);
    }
}
