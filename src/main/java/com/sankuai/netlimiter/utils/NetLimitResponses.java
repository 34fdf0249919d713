/*
 * Builds the synthetic 429 responses returned when a request is blocked without network access, in
 * an OkHttp form and an nvnetwork Observable form. Also links ChainableLimiter instances into a
 * singly linked chain through setNext and returns its head.
 */
package com.sankuai.netlimiter.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.netlimiter.common.ChainableLimiter;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import rx.Observable;

public final class NetLimitResponses {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Response buildRateLimitedResponse(Request originRequest) {
        if (PatchProxy.isSupport(new Object[]{originRequest}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{originRequest}, null, changeQuickRedirect, true, "");
        }
        // The response carries the original request, HTTP/1.1 and code 429, and its body reports
        // no content type, a length of 0 and a null source.
        return new Response.Builder()
                .request(originRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(429)
                .body(new ResponseBody() {

                    @Override
                    public MediaType contentType() {
                        return null;
                    }

                    @Override
                    public long contentLength() {
                        return 0;
                    }

                    @Override
                    public BufferedSource source() {
                        return null;
                    }
                })
                .build();
    }

    public static Observable<com.dianping.nvnetwork.Response> buildRateLimitedObservable(com.dianping.nvnetwork.Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Observable<com.dianping.nvnetwork.Response>) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "");
        }
        // Only the status code is set on the response; the Observable emits this one response and
        // completes.
        return Observable.just(new com.dianping.nvnetwork.Response.Builder().statusCode(429).build());
    }

    /**
     * Links each limiter to the one after it and returns the first. For example, chainLimiters(a,
     * b, c) calls a.setNext(b) and b.setNext(c) and returns a; the last limiter's next is left as
     * it was.
     */
    public static <T extends ChainableLimiter> T chainLimiters(T... limiters) {
        if (PatchProxy.isSupport(new Object[]{limiters}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{limiters}, null, changeQuickRedirect, true, "");
        }
        // Null or empty input returns null; a single limiter is returned without any setNext call.
        if (limiters == null || limiters.length == 0) return null;

        T fromLimiter = null, nextLimiter = null;
        for (int i = 0; i < limiters.length; i++) {
            T limiter = limiters[i];
            if (i == 0) {
                fromLimiter = limiter;
            } else {
                nextLimiter.setNext(limiter);
            }
            // Holds the limiter just processed, which the next iteration links forward to its
            // successor.
            nextLimiter = limiter;
        }
        return fromLimiter;
    }
}
