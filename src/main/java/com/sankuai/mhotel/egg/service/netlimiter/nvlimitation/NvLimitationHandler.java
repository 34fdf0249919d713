/*
 * Base class for a chain of request-limiting interceptors. Each handler registers itself with
 * NetLimiter when constructed, and chain() links handlers into a singly linked list. A subclass's
 * intercept either deals with a request itself or calls proceed to pass it to the next handler;
 * past the last handler the request goes on to the network chain. getBaseUrl and getLimitKey
 * derive per-endpoint strings from a request's URL, ignoring its query.
 */
package com.sankuai.mhotel.egg.service.netlimiter.nvlimitation;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.netlimiter.NetLimiter;
import com.squareup.okhttp.HttpUrl;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import rx.Observable;

public abstract class NvLimitationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Successor in the chain. When it is null, proceed forwards the request to the network chain.
     */
    private NvLimitationHandler next;

    public NvLimitationHandler() {
        // Every instance, subclass instances included, is registered as soon as it is built, so
        // constructing a handler has a side effect outside this object.
        NetLimiter.register(this);
    }

    public void setNext(NvLimitationHandler second) {
        this.next = second;
    }

    public abstract Observable<Response> intercept(RxInterceptor.Chain chain, Request request);

    public abstract void release();

    // Links the handlers in the given order and returns the first one.
    public static NvLimitationHandler chain(NvLimitationHandler... handlers) {
        Object[] objArr = {handlers};
        ChangeQuickRedirect changeQuickRedirect = NvLimitationHandler.changeQuickRedirect;
        // If a replacement implementation is set in changeQuickRedirect, the call is routed to it
        // and its result returned; otherwise the body below runs. Most methods in these files open
        // with this same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "78f538708d13633b697263575470b9c7", 4611686018427387904L)) {
            return (NvLimitationHandler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "78f538708d13633b697263575470b9c7");
        }
        NvLimitationHandler first = null;
        NvLimitationHandler prev = null;

        // Null or empty input returns null.
        if (handlers == null || handlers.length == 0) {
            first = null;
        } else {
            // Each handler after the first is attached to its predecessor, so for A, B, C the
            // result is A with A.next = B and B.next = C. C's own next is left as it was.
            for (int i = 0; i < handlers.length; i++) {
                NvLimitationHandler current = handlers[i];
                if (i == 0) {
                    first = current;
                } else {
                    prev.setNext(current);
                }
                prev = current;
            }
        }
        return first;
    }

    public Observable<Response> proceed(RxInterceptor.Chain chain, Request request) {
        Object[] objArr = {chain, request};
        ChangeQuickRedirect changeQuickRedirect = NvLimitationHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aca10868dc790fb61233b7d338b03b08", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aca10868dc790fb61233b7d338b03b08");
        }
        // The next handler receives the same chain and request. Only after the tail handler does
        // the request reach chain.proceed.
        if (this.next != null) {
            return this.next.intercept(chain, request);
        }
        return chain.proceed(request);
    }

    public static String getBaseUrl(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = NvLimitationHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8b3b5738cc55fa04ef83861d2767bb45", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8b3b5738cc55fa04ef83861d2767bb45");
        }
        String baseUrl;
        if (request == null) {
            return null;
        }
        try {
            // Rebuilds the address from scheme, authority and path alone, dropping query and
            // fragment. A URL ending in /a/b?x=1 yields the same scheme, host, port and /a/b
            // without ?x=1.
            URI uri = HttpUrl.parse(request.url()).uri();
            baseUrl = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null).toString();
        } catch (URISyntaxException unused) {
            baseUrl = null;
        }
        return baseUrl;
    }

    public static String getLimitKey(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = NvLimitationHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f4a95c59dd18a026c47b65154518b0e2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f4a95c59dd18a026c47b65154518b0e2");
        }
        if (request == null) {
            return "";
        }
        // The key is limit_ followed by host and path. Scheme, port and query do not affect it, so
        // two requests that differ only in query share one key. A null request gives an empty
        // string.
        URL url = HttpUrl.parse(request.url()).url();
        return "limit_" + url.getHost() + url.getPath();
    }
}
