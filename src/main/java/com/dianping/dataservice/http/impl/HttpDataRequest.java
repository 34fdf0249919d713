/*
 * Holds an integer type code and a header list next to the result and error objects kept by
 * DataRequestImpl, and exposes them through the HttpResponse2 accessors. The constructor hands
 * result and error to the superclass first, then stores type and headers.
 */
package com.dianping.dataservice.http.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.http.HttpResponse2;
import com.dianping.dataservice.impl.DataRequestImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class HttpDataRequest extends DataRequestImpl implements HttpResponse2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<NameValuePair> headers;
    private int type;

    public HttpDataRequest(int type, Object primary, List<NameValuePair> headers, Object secondary) {
        super(primary, secondary);
        // Boxes type so all four arguments can go to PatchProxy as one Object array.
        Object[] args = {new Integer(type), primary, headers, secondary};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch takes over this constructor, the early return skips both assignments, so type
        // stays 0 and headers stays null.
        if (PatchProxy.isSupport(args, this, redirect, false, "60a28bd1fadf734be16aded6b8f41d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "60a28bd1fadf734be16aded6b8f41d2b");
            return;
        }
        this.type = type;
        this.headers = headers;
    }

    @Override // com.dianping.dataservice.http.HttpResponse2
    public int type() {
        return this.type;
    }

    @Override // com.dianping.dataservice.http.HttpResponse2
    public List<NameValuePair> headers() {
        // Returns the stored list itself, so a caller that changes it changes this response's
        // headers too.
        return this.headers;
    }
}
