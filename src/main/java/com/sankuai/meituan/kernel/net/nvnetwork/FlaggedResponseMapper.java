/*
 * Wraps BusinessCodeInterceptor.processResponse as an RxJava Func1, so the URL path can map each
 * response with the request and flags captured when that request was prepared.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.functions.Func1;

public final class FlaggedResponseMapper implements Func1 {
    private final BusinessCodeInterceptor interceptor;
    private final Request request;
    private final boolean parseBody;
    private final boolean checkForbidden;
    private final boolean useBrotli;

    public FlaggedResponseMapper(
            BusinessCodeInterceptor interceptor, Request request, boolean parseBody, boolean checkForbidden, boolean useBrotli) {
        this.interceptor = interceptor;
        this.request = request;
        this.parseBody = parseBody;
        this.checkForbidden = checkForbidden;
        this.useBrotli = useBrotli;
    }

    @Override
    public Object call(Object _response) {
        // A value that is not a Response fails this cast with ClassCastException.
        return interceptor.processResponse(request, parseBody, checkForbidden, useBrotli, (Response) _response);
    }
}
