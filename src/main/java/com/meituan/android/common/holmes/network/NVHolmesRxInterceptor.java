/*
 * Reactive counterpart of NVHolmesInterceptor. The handling sits inside map, so NVUtils.handleNV
 * runs once for each emitted l response after it arrives, and each emission passes on as handleNV
 * returns it.
 */
package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.l;
import com.dianping.nvnetwork.m;

import rx.Observable;
import rx.functions.Func1;

public class NVHolmesRxInterceptor implements m {

    @Override
    public Observable<l> intercept(a chain) {
        final Request request = chain.a();
        Observable<l> responseO = chain.a(request);

        // map is lazy, so nothing is reported until the returned Observable is subscribed and
        // emits.
        return responseO.map(new Func1<l, l>() {
            @Override
            public l call(l response) {
                return NVUtils.handleNV(request, response);
            }
        });
    }

}
