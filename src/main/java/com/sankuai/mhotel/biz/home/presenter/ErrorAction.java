/*
 * Supplies a reusable RxJava error callback that holds no presenter instance, because it forwards
 * to a static HomePresenter method.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Stateless handler shared through ERROR_ACTION; each call passes the error to
 * HomePresenter.ignoreError.
 */
public final class ErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Action1 ERROR_ACTION = new ErrorAction();

    @Override // rx.functions.Action1
    public void call(Object th) {
        // A matching Robust patch takes the call instead, and the forward is skipped.
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "e3dcd59841a73521b6bca50d4c8d9c1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "e3dcd59841a73521b6bca50d4c8d9c1c");
            return;
        }
        // The raw argument must be a Throwable; any other type fails this cast with
        // ClassCastException.
        HomePresenter.ignoreError((Throwable) th);
    }
}
