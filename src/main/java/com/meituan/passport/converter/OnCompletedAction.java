/*
 * Wraps a Subscriber as an Action0 that forwards to its onCompleted, so code that takes a plain
 * callback can finish that subscriber. Both create and call first offer the call to an installed
 * hot patch, and run their own body only when no patch applies.
 */
package com.meituan.passport.converter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;
import rx.functions.Action0;

public final class OnCompletedAction implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Subscriber subscriber;

    public OnCompletedAction(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * Static factory. When a patch is installed, the dispatched result is returned as the Action0;
     * otherwise a new wrapper around the given subscriber is returned.
     */
    public static Action0 create(Subscriber subscriber) {
        Object[] objArr = {subscriber};
        ChangeQuickRedirect changeQuickRedirect = OnCompletedAction.changeQuickRedirect;
        // Robust hot-patch dispatch
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e42baa293b5c86700e49b3a196b3789f", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e42baa293b5c86700e49b3a196b3789f") : new OnCompletedAction(subscriber);
    }

    @Override
    public void call() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OnCompletedAction.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7100bb64fdc27ecdf90fcf7ffbc4880e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7100bb64fdc27ecdf90fcf7ffbc4880e");
        } else {
            this.subscriber.onCompleted();
        }
    }
}
