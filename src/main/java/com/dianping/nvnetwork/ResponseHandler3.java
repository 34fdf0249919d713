/*
 * Action1 that forwards each emitted item, cast to Response, to handleResponse on the
 * GsonRequestBodyConverter given at construction, along with the MonitorListener also captured
 * then; ErrorHandler routes throwables to the static handleError the same way.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ResponseHandler3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final GsonRequestBodyConverter.MonitorListener callback;
    private final GsonRequestBodyConverter owner;

    public ResponseHandler3(GsonRequestBodyConverter gsonRequestBodyConverter, GsonRequestBodyConverter.MonitorListener monitorListener) {
        this.owner = gsonRequestBodyConverter;
        this.callback = monitorListener;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b339c1ca153b36db448559fb34f2672d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b339c1ca153b36db448559fb34f2672d");
            return;
        }
        // An item that is not a Response fails this cast with ClassCastException before
        // handleResponse runs.
        this.owner.handleResponse(this.callback, (Response) obj);
    }
}
