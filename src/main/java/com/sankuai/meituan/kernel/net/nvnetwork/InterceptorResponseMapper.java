/*
 * Func1 for the monitor path that keeps the prepared request and passes each response to
 * recordResponse, which only adds cat extend data.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.functions.Func1;

public final class InterceptorResponseMapper implements Func1 {
    private final BusinessCodeInterceptor interceptor;
    private final Request request;

    public InterceptorResponseMapper(BusinessCodeInterceptor interceptor, Request request) {
        this.interceptor = interceptor;
        this.request = request;
    }

    @Override
    public Object call(Object _response) {
        return interceptor.recordResponse(request, (Response) _response);
    }
}
