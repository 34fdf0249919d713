/*
 * Adapts the reporter to an RxJava filter: each response is handed to handleResponse with the
 * captured request, and the true it returns keeps every response in the stream.
 */
package com.sankuai.mhotel.egg.service.statistic;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.functions.Func1;

public final class StatisticFilter implements Func1 {
    private final ApiStatisticReporter reporter;
    private final Request request;

    public StatisticFilter(ApiStatisticReporter reporter, Request request) {
        this.reporter = reporter;
        this.request = request;
    }

    @Override
    public Object call(Object response) {
        return reporter.handleResponse(request, (Response) response);
    }
}
