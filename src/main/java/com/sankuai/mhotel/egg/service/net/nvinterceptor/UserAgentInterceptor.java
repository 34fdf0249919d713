/*
 * Sets the User-Agent of every outgoing nvnetwork request to the app-wide value
 * AppInfo2.userAgent, in place of whatever the caller supplied, then hands the request on down the
 * chain.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;

import rx.Observable;

public class UserAgentInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "7552821d80aace92fdaea66058facbe4", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "7552821d80aace92fdaea66058facbe4");
        }
        Request request = chain.request();
        // The existing header is removed first so that only the AppInfo2.userAgent value is sent,
        // rather than the caller's value alongside it.
        request.headers().remove("User-Agent");
        request.addHeaders("User-Agent", AppInfo2.userAgent);
        return chain.proceed(request);
    }
}
