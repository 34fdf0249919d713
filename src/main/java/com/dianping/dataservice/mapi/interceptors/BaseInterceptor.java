/*
 * Wraps a two-hook transform as an RxInterceptor: a subclass supplies processRequest and
 * processResponse, and intercept runs the first before passing the request down the chain and the
 * second on each response the chain emits. Each hook is timed with the monotonic clock, and when
 * the wrap-LFP setting is on the cost is logged under the tag. A null result from either hook is
 * logged as a warning and replaced by the unchanged input, so a faulty subclass cannot push null
 * further along.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;

public abstract class BaseInterceptor implements RxInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label put in front of every progress and warning message that intercept logs; set once in
     * the constructor.
     */
    private String tag;

    public BaseInterceptor(String tag) {
        // When the PatchProxy dispatch is active the call is handed to it and the tag is not
        // stored here.
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "0bac36456dbbe8f5ac4d9b3c9ce371d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "0bac36456dbbe8f5ac4d9b3c9ce371d6");
        } else {
            this.tag = tag;
        }

    }

    @NonNull
    public abstract Request processRequest(Request request);

    @NonNull
    public abstract Response processResponse(Response response);

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "7809986fa4b0f41065935e2f9e8f0ebe", 4611686018427387904L)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "7809986fa4b0f41065935e2f9e8f0ebe");
        } else {
            final Request originalRequest = chain.request();
            // Nanosecond monotonic timestamp, so the measured cost is not affected by wall-clock
            // changes.
            long startTime = SystemClock.elapsedRealtimeNanos();
            Request transformedRequest = this.processRequest(originalRequest);
            if (MapiConfig.getInstance().getWrapLfpEnabled()) {
                long costTime = SystemClock.elapsedRealtimeNanos() - startTime;
                if (MapiConfig.getInstance().getWrapLfpEnabled()) {
                    MApiLogger.logRequestProgress(this.tag + ": 请求处理完毕", originalRequest, costTime);
                }
            }

            // A null request is swapped for the original one rather than handed to proceed, so the
            // chain keeps going.
            if (transformedRequest == null) {
                MApiLogger.logWarning(this.tag + ": 返回的 Request 对象为空，请检查拦截器实现", true);
                transformedRequest = originalRequest;
            }

            // originalRequest is declared final so this callback can still refer to it when it
            // logs the response timing.
            return chain.proceed(transformedRequest).map(new Func1() {
                public Response onResponse(Response response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, BaseInterceptor.changeQuickRedirect, false, "cfbbabffe41217159aeef3fd9e115512", 4611686018427387904L)) {
                        return (Response)PatchProxy.accessDispatch(new Object[]{response}, this, BaseInterceptor.changeQuickRedirect, false, "cfbbabffe41217159aeef3fd9e115512");
                    } else {
                        long startTime = SystemClock.elapsedRealtimeNanos();
                        Response transformedResponse = BaseInterceptor.this.processResponse(response);
                        if (MapiConfig.getInstance().getWrapLfpEnabled()) {
                            long costTime = SystemClock.elapsedRealtimeNanos() - startTime;
                            if (MapiConfig.getInstance().getWrapLfpEnabled()) {
                                MApiLogger.logRequestProgress(BaseInterceptor.this.tag + ": 结果处理完毕", originalRequest, costTime);
                            }
                        }

                        // Same fallback as for requests: a null result leaves the incoming
                        // response in place.
                        if (transformedResponse == null) {
                            MApiLogger.logWarning(BaseInterceptor.this.tag + ": 返回的 Response 对象为空，请检查拦截器实现", true);
                        } else {
                            response = transformedResponse;
                        }

                        return response;
                    }
                }

                @Override
                public Object call(Object response) {
                    return this.onResponse((Response)response);
                }
            });
        }
    }
}
