/*
 * Sends a monitor sample with status 200 for each request it sees, keyed by limitKey, then hands
 * the request on down the chain.
 */
package com.sankuai.mhotel.egg.service.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.mhotel.egg.service.netlimiter.logger.Logger;

import rx.Observable;

public class MonitorLimitation extends NvLimitation{
    @Override
    public Observable<Response> handle(RxInterceptor.Chain chain, Request request) {
        Logger.logDpMonitor(limitKey(request), 200);
        return proceed(chain, request);
    }

    @Override
    public void refresh() {

    }
}
