/*
 * Passes each request on unchanged and maps every response it gets back to a fresh copy built
 * through the response's own builder. The request's Cache-Control header is read inside that
 * mapping, so it is looked up once per response rather than once per request.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;
import rx.functions.Func1;

public class CacheControlInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(final Chain chain) {
        final Request originalRequest = chain.request();
        Observable<Response> responseObservable = chain.proceed(originalRequest);
        return responseObservable.map(new Func1<Response, Response>() {
            @Override
            public Response call(Response originalResponse) {
                // An absent header and an empty value are treated alike, so either one skips the
                // step below.
                if (!TextUtils.isEmpty(originalRequest.headers().get("Cache-Control"))) {
                    originalResponse.newBuilder().build().headers().put("Cache-Control", originalRequest.headers().get("Cache-Control"));
                }
                // The returned response is a new copy built from the one received, not that same
                // object.
                return originalResponse.newBuilder().build();
            }
        });
    }
}
