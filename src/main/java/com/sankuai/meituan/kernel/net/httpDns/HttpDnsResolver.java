/*
 * Plugs an HTTP DNS resolver into OkHttp as its Dns implementation: each hostname lookup is
 * delegated, together with the wrapped resolver, to HttpDnsSupport.lookup, and the list it
 * produces is returned as is.
 */
package com.sankuai.meituan.kernel.net.httpDns;

import com.meituan.android.httpdns.DnsResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public final class HttpDnsResolver implements Dns {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DnsResolver dnsResolver;

    /**
     * The resolver is stored as given and passed along on every lookup made by this instance.
     */
    public HttpDnsResolver(DnsResolver iVar) {
        this.dnsResolver = iVar;
    }

    @Override
    public List lookup(String str) throws UnknownHostException {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched implementation, if installed, supplies the address list instead.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "322357fbac324c921e1ea0b6c976418b", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "322357fbac324c921e1ea0b6c976418b");
        }
        return HttpDnsSupport.lookup(this.dnsResolver, str);
    }
}
