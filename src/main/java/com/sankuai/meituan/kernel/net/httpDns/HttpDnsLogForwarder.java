/*
 * Adapts the HTTP DNS library's logger interface by passing each message to HttpDnsSupport.log,
 * exposed through one shared stateless instance.
 */
package com.sankuai.meituan.kernel.net.httpDns;

import com.meituan.android.httpdns.HttpDnsLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HttpDnsLogForwarder implements HttpDnsLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final HttpDnsLogger INSTANCE = new HttpDnsLogForwarder();

    @Override
    public void log(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch is installed for this method, the call is handed to it and the
        // default forwarding is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31259c1b01fbd14dda51c263446542e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31259c1b01fbd14dda51c263446542e3");
            return;
        }
        HttpDnsSupport.log(str);
    }
}
