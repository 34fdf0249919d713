package com.dianping.nvnetwork;

import rx.Observable;

/**
 * The last interceptor of a network service: hands the request on to the transport unchanged.
 */
public class DefaultRxInterceptor implements RxInterceptor {

    private static final DefaultRxInterceptor INSTANCE = new DefaultRxInterceptor();

    public static DefaultRxInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        return chain.proceed(chain.request());
    }
}
