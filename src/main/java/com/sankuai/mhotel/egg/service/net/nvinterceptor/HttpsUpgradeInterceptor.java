/*
 * Forces HTTPS for one host: a URL whose host equals api.lodging.example and whose scheme is not
 * https is rewritten to https before the chain proceeds, and every other request passes through
 * untouched.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;

import rx.Observable;

public class HttpsUpgradeInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<Response> intercept(Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "dcb6691b4e58cec8477a23006cd15f27", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "dcb6691b4e58cec8477a23006cd15f27");
        }
        Request request = chain.request();

        HttpUrl httpUrl = HttpUrl.parse(request.url());

        if ("api.lodging.example".equals(httpUrl.url().getHost())
                && !"https".equals(httpUrl.uri().getScheme())) {
            // only the scheme is upgraded, the rest of the URL stays as it is
            String url = httpUrl.toString().replaceFirst("http", "https");
            request = request.newBuilder().url(url).build();
        }

        return chain.proceed(request);
    }
}
