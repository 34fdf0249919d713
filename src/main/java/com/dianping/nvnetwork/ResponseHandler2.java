/*
 * Wraps NetworkTask.handleResponse as an RxJava Func1 bound to one Request, so a chain can hand
 * each Response to the task and emit its return value.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class ResponseHandler2 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NetworkTask service;
    private final Request request;

    public ResponseHandler2(final NetworkTask service, final Request request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public Object call(final Object o) {
        final Object[] args = {o};
        final ChangeQuickRedirect redirect = ResponseHandler2.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "73274a318b28b4975a26404151ef8021",
                4611686018427387904L)) {
            // A supported patch supplies the return value itself and bypasses handleResponse
            // entirely.
            return PatchProxy.accessDispatch(args, this, redirect, false, "73274a318b28b4975a26404151ef8021");
        }
        // The Request comes from the constructor rather than the stream, so every call reuses that
        // same request.
        return this.service.handleResponse(request, (Response) o);
    }

}
