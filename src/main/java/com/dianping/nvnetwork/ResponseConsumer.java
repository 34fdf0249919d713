/*
 * Adapts an RxJava side-effect callback so that each emitted Response is passed to
 * NetworkTask.consumeResponse together with the Request captured at construction. The action
 * returns nothing, so it observes responses rather than transforming them.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ResponseConsumer implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Request request;
    private final NetworkTask service;

    public ResponseConsumer(final NetworkTask service, final Request request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void call(final Object o) {
        final Object[] args = {o};
        final ChangeQuickRedirect redirect = ResponseConsumer.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "1ea06eebf73d818426137e911067b962",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1ea06eebf73d818426137e911067b962");
            // Returning here skips consumeResponse, so only the patched code handles this
            // response.
            return;
        }
        this.service.consumeResponse(this.request, (Response) o);
    }

}
