package com.dianping.nvnetwork;

import rx.Observable;

/**
 * Sees each request of the network service on its way out and its response on the way back,
 * as an Observable.
 */
public interface RxInterceptor {

    Observable<Response> intercept(Chain chain);

    interface Chain {
        Request request();

        Observable<Response> proceed(Request request);
    }
}
