/*
 * Holds an integer and a header list given to the constructor and exposes them as the status code
 * and response headers. The request and listener objects go to the base class.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.impl.ServiceRequestBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HttpRequestImpl extends ServiceRequestBase implements HttpResponse {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private List<NameValuePair> headers;

    /**
     * The base constructor runs first. If a patch is registered for this constructor, the
     * dispatched call replaces the two assignments below and the fields are not set here.
     */
    public HttpRequestImpl(int type, Object request, List<NameValuePair> headers, Object listener) {
        super(request, listener);
        Object[] args = {Integer.valueOf(type), request, headers, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "60a28bd1fadf734be16aded6b8f41d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "60a28bd1fadf734be16aded6b8f41d2b");
            return;
        }
        this.type = type;
        this.headers = headers;
    }

    @Override
    public int getStatusCode() {
        // Returns the constructor's type argument unchanged, so the status code is whatever
        // integer the caller passed.
        return this.type;
    }

    @Override
    public List<NameValuePair> getResponseHeaders() {
        return this.headers;
    }
}
