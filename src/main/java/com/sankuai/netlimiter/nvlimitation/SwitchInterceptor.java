/*
 * Gates the rest of the limiter chain on the global NetLimiter switch. When the switch is on and a
 * next limiter exists, the request passes through that limiter; otherwise it goes straight to the
 * network chain.
 */
package com.sankuai.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.netlimiter.NetLimiter;

import java.io.IOException;

import rx.Observable;

public class SwitchInterceptor extends LimitInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain, Request request) {
        if (PatchProxy.isSupport(new Object[]{chain, request}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain, request}, this, changeQuickRedirect, false, "");
        }
        if (NetLimiter.isEnabled() && next != null) {
            try {
                return next.intercept(chain, request);
            } catch (IOException e) {
                return chain.proceed(request);
            }
        } else {
            return chain.proceed(request);
        }
    }
}
