/*
 * Func1 that sets a response's status code to the captured label through
 * UserAgentInterceptor.withStatusCode.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Response;

import rx.functions.Func1;

public final class StatusCodeMapper implements Func1 {
    private final String statusCode;

    public StatusCodeMapper(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public Object call(Object _response) {
        return UserAgentInterceptor.withStatusCode(statusCode, (Response) _response);
    }
}
