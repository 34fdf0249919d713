/*
 * Connects the net limiter to the network stack's reactive interceptor chain. Each intercepted
 * request goes to a fixed chain of limitations: code logging first, then monitoring. Building an
 * interceptor also registers both new limitations with NetLimiter through their constructors.
 */
package com.sankuai.mhotel.egg.service.netlimiter.interceptor;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.mhotel.egg.service.netlimiter.nvlimitation.CodeLogLimitation;
import com.sankuai.mhotel.egg.service.netlimiter.nvlimitation.MonitorLimitation;
import com.sankuai.mhotel.egg.service.netlimiter.nvlimitation.NvLimitation;

import rx.Observable;

public class NetLimiterInterceptor implements RxInterceptor {

    private NvLimitation limitation;

    public NetLimiterInterceptor() {
        limitation = NvLimitation.chain(new CodeLogLimitation(), new MonitorLimitation());
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        Request request = chain.request();
        return limitation.handle(chain, request);
    }
}
