/*
 * Measures how long the rest of the interceptor chain takes to return a response. It reports that
 * duration to an event logger under mt_lx_request_time, together with the request's host, path and
 * query as a JSON string. There is one shared instance, returned by getInstance with
 * double-checked locking. The logger is looked up lazily on the first report and cached in an
 * instance field.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.babel.EventLogger;
import com.sankuai.meituan.mapfoundation.base.ContextProvider2;
import com.sankuai.meituan.mapfoundation.starship.Interceptor2;
import com.sankuai.meituan.mapfoundation.starship.Request2;
import com.sankuai.meituan.mapfoundation.starship.Response2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestTimeInterceptor implements Interceptor2 {
    private static volatile RequestTimeInterceptor instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RequestTimeInterceptor getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "53cf7b793937ac600868730cd2d05dfc",
                4611686018427387904L)) {
            return (RequestTimeInterceptor) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "53cf7b793937ac600868730cd2d05dfc");
        }
        // Same double-checked locking as the other interceptors: the volatile field plus a second
        // check under the lock give a single instance.
        if (instance != null) {//若有初始化的对象，直接返回
            return instance;
        }

        synchronized (RequestTimeInterceptor.class) {
            if (instance == null) {//初始化
                instance = new RequestTimeInterceptor();
            }
        }

        return instance;
    }

    /**
     * Cached after the first lookup that returns non-null. If ContextProvider2 returns null, the
     * lookup is tried again on the next request and nothing is logged this time.
     */
    private EventLogger logger;

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {
        Object[] args = {chain};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e19cf911f4322506401d9feddcaaf2be",
                4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e19cf911f4322506401d9feddcaaf2be");
        }
        // 拦截到网络请求的时间
        long start = System.currentTimeMillis();

        Request2 request = chain.request();
        // The timing covers everything after this interceptor in the chain. If proceed throws, the
        // exception propagates and no time is reported.
        Response2 response = chain.proceed(request);

        // 网络请求完成的时间
        long end = System.currentTimeMillis();

        // Reporting runs on the calling thread after the response arrives, so its cost adds to the
        // caller's wait but not to the measured time.
        reportRequestTime(start, end, request);

        return response;
    }

    private void reportRequestTime(long start, long end, Request2 request) {
        Object[] args = {start, end, request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7835644d4b93af695c0976ef676629f5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7835644d4b93af695c0976ef676629f5");
            return;
        }
        if (logger == null) {
            logger = ContextProvider2.getEventLogger();
        }

        Uri uri = Uri.parse(request.getUrl());

        JSONObject keyValue = new JSONObject();
        try {
            keyValue.put("host", uri.getHost());
            keyValue.put("path", uri.getPath());
            keyValue.put("query", uri.getQuery());
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so it would leave intercept even though a
            // response was already received.
            throw new RuntimeException(e);
        }
        String s = keyValue.toString();

        if (logger != null) {
            // The value logged is end minus start; for example, start 1000 and end 1250 log 250,
            // with the JSON string as the extra argument.
            logger.logEvent("mt_lx_request_time", end - start, s); // 网络请求所耗的时间(ms)
        }
    }
}
