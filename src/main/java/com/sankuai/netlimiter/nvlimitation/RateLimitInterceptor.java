/*
 * Blocks requests locally after the server has answered 429 for the same request key. Each
 * request's key is looked up in this interceptor's map of last-limit times. If the request falls
 * within NetLimitConfig.limitDuration of that time, it gets a synthetic 429 without reaching the
 * network. Otherwise it goes to the next limiter or the chain, and its response is mapped through
 * NetLimitReporter.recordResponseStatus, which updates the same map.
 */
package com.sankuai.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.netlimiter.common.NetLimitConfig;
import com.sankuai.netlimiter.logger.NetLimitReporter;
import com.sankuai.netlimiter.utils.NetLimitResponses;
import com.sankuai.netlimiter.utils.RequestKeys;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;

public class RateLimitInterceptor extends LimitInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys are request keys and values are System.currentTimeMillis() times. The map is read in
     * intercept and written from the response mapping, and it is created as a ConcurrentHashMap in
     * the constructor.
     */
    private Map<String, Long> lastLimitedTimes;

    public RateLimitInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            lastLimitedTimes = new ConcurrentHashMap<>();
        }
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain, Request request) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain, request}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain, request}, this, changeQuickRedirect, false, "");
        }
        final String key = RequestKeys.getRequestKey(request);
        final Long lastLimitedTimeValue = lastLimitedTimes.get(key);

        // 仍在限制期内则直接返回429，否则走入之后的处理
        if (lastLimitedTimeValue != null && System.currentTimeMillis() - lastLimitedTimeValue < NetLimitConfig.limitDuration) {
            NetLimitReporter.recordLimitCount(getChannel(), key);
            return NetLimitResponses.buildRateLimitedObservable(request);
        }
        // Delegates to the chained limiter when one is set, otherwise straight to the network
        // chain.
        Observable<Response> responseObservable = (next != null) ? next.intercept(chain, request) : chain.proceed(request);
        return responseObservable.map(new Func1<Response, Response>() {

            @Override
            public Response call(Response response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    return (Response) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "");
                }
                // Runs for each real response, so a repeated 429 refreshes the limit time and any
                // other status clears it.
                NetLimitReporter.recordResponseStatus(key, response.statusCode(), getChannel(), lastLimitedTimes);
                return response;
            }
        });
    }
}
