/*
 * Adapts an RxJava error callback so that a failure is reported through NetworkTask.notifyError
 * for one captured subscriber. The constructor fixes the task and the subscriber, and call
 * forwards each emitted error unless PatchProxy takes over the call.
 */
package com.dianping.nvnetwork;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;
import rx.functions.Action1;

public final class ErrorNotifier implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Subscriber subscriber;
    private final NetworkTask service;

    public ErrorNotifier(final NetworkTask service, final Subscriber subscriber) {
        this.service = service;
        this.subscriber = subscriber;
    }

    @Override
    public void call(final Object o) {
        final Object[] args = {o};
        final ChangeQuickRedirect redirect = ErrorNotifier.changeQuickRedirect;
        // hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "517d588cb1eee2f5ebfb82c2ee708997",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "517d588cb1eee2f5ebfb82c2ee708997");
            return;
        }
        // The cast assumes the emitted object is a Throwable, and any other type throws
        // ClassCastException here.
        this.service.notifyError(this.subscriber, (Throwable) o);
    }


}
