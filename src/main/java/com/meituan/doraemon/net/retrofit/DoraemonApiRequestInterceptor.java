/*
 * Forwards each request down the OkHttp interceptor chain after rebuilding it from its own URL
 * with no builder changes in between, so the outgoing request keeps the same URL, method, headers
 * and body.
 */
package com.meituan.doraemon.net.retrofit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class DoraemonApiRequestInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // When PatchProxy reports a registered replacement for this method, the call goes to
        // PatchProxy.accessDispatch and its Response is returned; otherwise the body below runs.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "aaba89ed66484affbf10d4430f2cb2b7", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "aaba89ed66484affbf10d4430f2cb2b7");
        }
        // Rebuilds the request with a copy of its own URL before passing it on
        Request request = chain.request();
        HttpUrl.Builder builder = request.httpUrl().newBuilder();
        Request.Builder newRequetBuider = request.newBuilder();
        newRequetBuider.url(builder.build());
        return chain.proceed(newRequetBuider.build());
    }
}
