/*
 * Serves as an RxJava Func1 that runs each Response through NetworkTask.filterResponse for the
 * Request given at construction and passes on its result. The task and request are final, so one
 * instance stays bound to them.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class ResponseFilter implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Request request;
    private final NetworkTask service;

    public ResponseFilter(final NetworkTask service, final Request request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public Object call(final Object o) {
        final Object[] args = {o};
        final ChangeQuickRedirect redirect = ResponseFilter.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "f315f243497e93081508d7946fc21fa4",
                4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "f315f243497e93081508d7946fc21fa4");
        }
        // The emitted object must be a Response, or the cast throws ClassCastException before
        // filterResponse is reached.
        return this.service.filterResponse(request, (Response) o);
    }

}
