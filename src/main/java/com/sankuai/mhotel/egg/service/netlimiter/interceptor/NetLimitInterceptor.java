/*
 * Passes each network request to a limitation handler chain made of a code-log limitation and a
 * monitor limitation, and returns whatever response observable that chain produces.
 */
package com.sankuai.mhotel.egg.service.netlimiter.interceptor;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.mhotel.egg.service.netlimiter.nvlimitation.CodeLogLimitation;
import com.sankuai.mhotel.egg.service.netlimiter.nvlimitation.MonitorLimitation;
import com.sankuai.mhotel.egg.service.netlimiter.nvlimitation.NvLimitationHandler;

import rx.Observable;

public class NetLimitInterceptor implements RxInterceptor {

    private NvLimitationHandler limiter;

    public NetLimitInterceptor() {
        // The handler chain is built once per interceptor, with the code-log limitation given
        // before the monitor limitation.
        this.limiter = NvLimitationHandler.chain(new CodeLogLimitation(), new MonitorLimitation());
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        Request request = chain.request();
        // Both the interceptor chain and its request go to the limiter, which produces the
        // response.
        return limiter.intercept(chain, request);
    }
}
