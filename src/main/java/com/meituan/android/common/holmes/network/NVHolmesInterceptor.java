/*
 * Passes the chain's Request and the resulting l response to NVUtils.handleNV for reporting, then
 * returns that same response to the caller.
 */
package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.c;
import com.dianping.nvnetwork.l;

public class NVHolmesInterceptor implements c {
    @Override
    public l intercept(a chain) {
        Request request = chain.a();
        l response = chain.a(request);
        NVUtils.handleNV(request, response);
        return response;
    }
}
