/*
 * Read-only view of a retrofit Request that gives the request signer its method, URL, headers and
 * content type as plain strings and HttpHeader objects. StsAuthInterceptor wraps the outgoing
 * request in it, appends the token header to the list from getHeaders, and passes both to
 * RequestSigner.signS3. Each getter reads the wrapped request on every call, and nothing is
 * cached.
 */
package com.meituan.android.mss.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;

import java.util.ArrayList;
import java.util.List;
import com.sankuai.meituan.retrofit2.Header2;

public class RequestWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and never replaced. A null request makes the first getter call
     * throw NullPointerException.
     */
    private Request request;

    public RequestWrapper(Request request2) {
        Object[] objArr = {request2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a registered patch for this method, the patch runs through
        // accessDispatch and the normal body below is skipped. Every method in these files begins
        // with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6738fab6721437cfa68867f21c4bd86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6738fab6721437cfa68867f21c4bd86");
            return;
        }
        this.request = request2;
    }

    public String getMethod() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76c8c541359ac9a54bdb7fa2d71c7df7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76c8c541359ac9a54bdb7fa2d71c7df7");
        }
        // The method string is passed through unchanged from the wrapped request.
        return this.request.method();
    }

    public String getHeader(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6e66e474bfea977cc69c60a68389a16", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6e66e474bfea977cc69c60a68389a16");
        }
        // The lookup is delegated to Request.header as is, with no normalising of the key here.
        return this.request.header(key);
    }

    public String getUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0826ca27a95a02b4c1e24f902ad61871", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0826ca27a95a02b4c1e24f902ad61871");
        }
        // The URL is returned as the request holds it, including any query string.
        return this.request.url();
    }

    /**
     * The result is never null. A request with no body, or a body with no content type, gives the
     * empty string, and StsAuthInterceptor tests for that with TextUtils.isEmpty before adding a
     * Content-Type header.
     */
    public String getContentType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cbf6a294f5bed26fdfd8a143ccfdeed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cbf6a294f5bed26fdfd8a143ccfdeed");
        }
        if (this.request.body() == null) {
            return "";
        }
        return this.request.body().contentType() == null ? "" : this.request.body().contentType();
    }

    /**
     * A new ArrayList of new HttpHeader objects is built on each call, in the order the request
     * lists them. Callers can append to it, as StsAuthInterceptor does with the token, without
     * changing the request itself.
     */
    public List<HttpHeader> getHeaders() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6800f21f3b0d09148a162543aa123c3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6800f21f3b0d09148a162543aa123c3");
        }
        List<HttpHeader> headers = new ArrayList<>();
        // Repeated header names are kept as separate entries; nothing is merged or removed.
        for (Header2 header : this.request.headers()) {
            headers.add(new HttpHeader(header.name(), header.value()));
        }
        return headers;
    }
}
