/*
 * While NetLimiter reports limiting, counts the request under its URL without query or fragment
 * and passes it to the next link. Otherwise it calls the network chain directly, so later links
 * such as the monitor do not run.
 */
package com.sankuai.mhotel.egg.service.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;
import com.sankuai.mhotel.egg.service.netlimiter.logger.Logger;

import rx.Observable;

public class CodeLogLimitation extends NvLimitation{

    @Override
    public Observable<Response> handle(RxInterceptor.Chain chain, Request request) {
        if(NetLimiter.isLimited()){
            String url = baseUrl(request);
            Logger.logDpCode(url);
            return proceed(chain, request);
        }
        return chain.proceed(request);
    }

    @Override
    public void refresh() {

    }
}
