/*
 * Stores a request object and a listener object at construction and returns them through the two
 * RequestResult getters, with no other state.
 */
package com.dianping.dataservice.impl;

import com.dianping.dataservice.RequestResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceRequestBase implements RequestResult {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Object request;
    private Object listener;

    public ServiceRequestBase(Object request, Object listener) {
        Object[] args = {request, listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch claims this constructor, the dispatched call runs instead and neither field
        // is assigned here.
        if (PatchProxy.isSupport(args, this, redirect, false, "453faef5375c23d3a87cf3db37e47cd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "453faef5375c23d3a87cf3db37e47cd4");
            return;
        }
        this.request = request;
        this.listener = listener;
    }

    @Override
    public Object getMetadata() {
        return this.request;
    }

    @Override
    public Object getContent() {
        // The content handed back is the listener object given to the constructor, not a response
        // body.
        return this.listener;
    }
}
