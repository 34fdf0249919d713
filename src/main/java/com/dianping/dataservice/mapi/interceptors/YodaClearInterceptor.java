/*
 * Removes the yodaReady and yodaVersion headers from a request when it carries the marker header
 * x-mapi-yoda-clear set to "true", then passes the request on and returns the responses unchanged.
 * If editing the headers fails, the error is logged and the request is sent as the chain supplied
 * it. When the wrap-LFP setting is on, each response is logged as the raw result with zero cost.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

public class YodaClearInterceptor implements RxInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "c745056b9c746d0758712f2508dfb6c0", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "c745056b9c746d0758712f2508dfb6c0");
        } else {
            Request request = chain.request();

            try {
                HashMap<String, String> headers = request.headers();
                // The check is an exact, case-sensitive match, so "TRUE" or "1" leaves the headers
                // alone. The marker itself is removed as well, so it does not travel further down
                // the chain.
                if (headers != null && "true".equals(headers.get("x-mapi-yoda-clear"))) {
                    headers.remove("yodaReady");
                    headers.remove("yodaVersion");
                    headers.remove("x-mapi-yoda-clear");
                    // The request is rebuilt with the edited map instead of being sent as is.
                    request = request.newBuilder().headers(headers).build();
                }
            } catch (Throwable e) {
                MApiLogger.logError("failed.clear.yoda.header", "[YODA-CLEAR] failed clear yoda header.", e, true);
                // Falls back to the request as the chain supplied it, dropping any rebuilt copy.
                request = chain.request();
            }

            // Copied into a final local so the anonymous callback below can read it.
            final Request finalRequest = request;
            return chain.proceed(finalRequest).map(new Func1() {
                public Response onResponse(Response response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, YodaClearInterceptor.changeQuickRedirect, false, "4b4c488a1e60e7433714d04949347966", 4611686018427387904L)) {
                        return (Response) PatchProxy.accessDispatch(new Object[]{response}, this, YodaClearInterceptor.changeQuickRedirect, false, "4b4c488a1e60e7433714d04949347966");
                    } else {
                        if (MapiConfig.getInstance().getWrapLfpEnabled()) {
                            // The cost is passed as 0 because nothing is timed here; the entry
                            // only records that a response arrived for this request.
                            MApiLogger.logRequestProgress("收到原始请求结果", finalRequest, 0L);
                        }
                        return response;
                    }
                }

                @Override
                public Object call(Object response) {
                    return this.onResponse((Response) response);
                }
            });
        }
    }
}
