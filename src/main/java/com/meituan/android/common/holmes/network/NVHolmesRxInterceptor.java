package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.l;
import com.dianping.nvnetwork.m;

import rx.c;
import rx.functions.f;

public class NVHolmesRxInterceptor implements m {

    @Override
    public c<l> intercept(a chain) {
        final Request request = chain.a();
        c<l> responseO = chain.a(request);

        // Each emitted response is reported, and handleNV hands the same response back, so
        // subscribers see it unchanged.
        return responseO.f(new f<l, l>() {
            @Override
            public l call(l response) {
                return NVUtils.handleNV(request, response);
            }
        });
    }

}
