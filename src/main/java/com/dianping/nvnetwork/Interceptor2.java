/*
 * Legacy interceptor contract: intercept gets a Chain and returns a Response synchronously.
 */
package com.dianping.nvnetwork;

@Deprecated
public interface Interceptor2 {

    @Deprecated
    public interface Chain {
        Request getRequest();

        Response proceed(Request request);
    }

    Response intercept(Chain chain);
}
