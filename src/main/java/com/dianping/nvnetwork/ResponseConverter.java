/*
 * Maps a Response to a new value inside an RxJava chain by delegating to
 * NetworkTask.convertResponse with the Request fixed at construction. Whatever convertResponse
 * returns becomes the next element downstream.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class ResponseConverter implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NetworkTask service;

    private final Request request;


    public ResponseConverter(final NetworkTask service, final Request request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public Object call(final Object o) {
        final Object[] args = {o};
        final ChangeQuickRedirect redirect = ResponseConverter.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "d454f78d8e7e2a098bce004d213739c8",
                4611686018427387904L)) {
            // When PatchProxy supports the call, its dispatched result replaces the converted
            // value and convertResponse is never called.
            return PatchProxy.accessDispatch(args, this, redirect, false, "d454f78d8e7e2a098bce004d213739c8");
        }
        return this.service.convertResponse(request, (Response) o);
    }

}
