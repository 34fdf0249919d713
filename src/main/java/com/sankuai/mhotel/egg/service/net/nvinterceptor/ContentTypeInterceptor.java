/*
 * Makes sure every request that carries a body stream has a Content-Type header, defaulting to
 * form-urlencoded. The existing header is looked for without regard to case. Requests without a
 * body, and those already typed, pass through untouched.
 */
package com.sankuai.mhotel.egg.service.net.nvinterceptor;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ContentTypeInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        HashMap<String, String> headers = request.headers();
        if (request.input() != null) {
            if (headers == null || !hasHeaderIgnoreCase(headers, "Content-Type")) {
                // The header is added to the same request object in place rather than through a
                // builder copy.
                request.addHeaders("Content-Type", "application/x-www-form-urlencoded");
            }
        }
        return chain.proceed(request);
    }

    /**
     * Compares names without regard to case because the headers map's keys are matched
     * case-sensitively, so "content-type" also counts as present.
     */
    private boolean hasHeaderIgnoreCase(Map<String, String> headers, String name) {
        if (headers == null) {
            return false;
        }
        for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
            if (headerEntry.getKey().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
