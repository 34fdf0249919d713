package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * Sees each request on its way to the raw call, and its response on the way back.
 */
public interface Interceptor2 {

    Response2 intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response2 proceed(Request request) throws IOException;
    }
}
