/*
 * Func1 that passes each response, with the start time and label captured at construction, to
 * ResponseHandler2.handleResponse and emits its result.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Response;

import rx.functions.Func1;

public final class TimedResponseMapper implements Func1 {
    private final ResponseHandler2 handler;
    private final long startTime;
    private final String label;

    public TimedResponseMapper(ResponseHandler2 handler, long startTime, String label) {
        this.handler = handler;
        this.startTime = startTime;
        this.label = label;
    }

    @Override
    public Object call(Object _response) {
        return handler.handleResponse(startTime, label, (Response) _response);
    }
}
