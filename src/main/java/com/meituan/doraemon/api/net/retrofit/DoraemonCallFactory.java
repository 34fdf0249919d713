/*
 * Lazily builds one shared raw call factory over an OkHttp client with 5-second connect, write and
 * read timeouts. Its first interceptor copies a request's Cache-Control header onto the response.
 * Double-checked locking on the class makes concurrent first callers share a single factory.
 */
package com.meituan.doraemon.api.net.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class DoraemonCallFactory {

    /**
     * Volatile lets a thread that sees a non-null value on the unsynchronized first check also see
     * the fully built factory.
     */
    private static volatile RawCallFactoryContainer.RawCallFactory sCallFactory;

    public static RawCallFactoryContainer.RawCallFactory getInstance(Context context) {
        if (sCallFactory == null) {
            synchronized (DoraemonCallFactory.class) {
                if (sCallFactory == null) {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    OkHttpTrafficHook.hook(okHttpClient);
                    okHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
                    okHttpClient.setWriteTimeout(5, TimeUnit.SECONDS);
                    okHttpClient.setReadTimeout(5, TimeUnit.SECONDS);
                    // Index 0 puts this interceptor ahead of any other application interceptors,
                    // so it receives the final response after the rest of the chain has run.
                    okHttpClient.interceptors().add(0, new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request originalRequest = chain.request();
                            Response originalResponse = chain.proceed(originalRequest);
                            String cacheControl = originalRequest.header("Cache-Control");
                            // carry the request's Cache-Control over to the response
                            if (!TextUtils.isEmpty(cacheControl)) {
                                // The response is also rebound to the original request, so the
                                // response's request reflects what this caller sent.
                                return originalResponse.newBuilder().header("Cache-Control", originalRequest.header("Cache-Control")).request(originalRequest).build();
                            }
                            // With no Cache-Control on the request, an unchanged copy of the
                            // response is returned.
                            return originalResponse.newBuilder().build();
                        }
                    });
                    sCallFactory = OkHttpCallFactory.create(okHttpClient);
                }
            }
        }
        return sCallFactory;
    }
}
