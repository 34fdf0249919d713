/*
 * Prepends a configurable string to every request URL while a process-wide flag is on; otherwise
 * it passes requests through unchanged. Both the flag and the prefix are static and set through
 * the static setters, so a change affects every instance at once.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

public class PrefixUrlInterceptor implements RxInterceptor {

    private static boolean enabled;
    private static String prefix;

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        if (enabled) {
            Request.Builder builder = request.newBuilder();
            // Plain string concatenation, so the prefix must itself form a valid URL start with
            // the original URL appended as-is.
            Request newRequest = builder.url(prefix + request.url()).build();
            return chain.proceed(newRequest);
        } else {
            return chain.proceed(request);
        }
    }

    public static void setEnabled(boolean enabled) {
        PrefixUrlInterceptor.enabled = enabled;
    }

    public static void setPrefix(String prefix) {
        PrefixUrlInterceptor.prefix = prefix;
    }
}
