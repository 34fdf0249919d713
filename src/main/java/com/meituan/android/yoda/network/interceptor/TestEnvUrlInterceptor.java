/*
 * Retrofit interceptor that sends every outgoing request through SwitchTestEnvManager.rewriteUrl
 * before passing it down the chain, so requests can be pointed at a test environment. The
 * constructor stores the Context and initializes the manager. intercept then uses that same
 * context for each rewrite, so the interceptor must be constructed before the chain uses it.
 */
package com.meituan.android.yoda.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;

import java.io.IOException;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

public class TestEnvUrlInterceptor implements Interceptor2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by intercept for every rewrite; stays null when the constructor's patch path returned
     * early.
     */
    public Context context;

    public TestEnvUrlInterceptor(Context context) {
        // When the patch check accepts, the constructor returns early, leaving context null and
        // skipping SwitchTestEnvManager.init.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8e6f4360cfd15e497fb85b2e1a3d80a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8e6f4360cfd15e497fb85b2e1a3d80a4");
            return;
        }
        this.context = context;
        SwitchTestEnvManager.init(context);
    }


    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "a2fe2d570583d0201936a2c9f050f760", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "a2fe2d570583d0201936a2c9f050f760");
        }
        Request request = chain.request();
        // A null request is passed on to chain.proceed unchanged.
        if (request != null) {
            String url = request.url();
            // Replace the URL when the test-environment switch maps it to another one
            String newUrl = SwitchTestEnvManager.rewriteUrl(context, url);
            // A null or empty result keeps the original request; otherwise newBuilder makes a copy
            // with only the URL replaced.
            if (!TextUtils.isEmpty(newUrl)) {
                request = request.newBuilder().url(newUrl).build();
            }
        }
        // Whichever request is current here, original or rewritten, goes to the next interceptor,
        // and its response is returned unchanged.
        return chain.proceed(request);
    }
}
