/*
 * Passes Throwables from an RxJava error path to the static MainActivity.hideThrowable. A shared
 * singleton is exposed for subscribers.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableHideAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The action holds no per-instance state, so one static instance is reused by every
     * subscription instead of a new one being created each time.
     */
    public static final Action1 instance = new ThrowableHideAction();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7f261f979671ef7eb9b4eb3b80f88a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7f261f979671ef7eb9b4eb3b80f88a8");
            return;
        }
        // A non-Throwable value fails the cast with ClassCastException before hideThrowable is
        // reached.
        MainActivity.hideThrowable((Throwable) obj);
    }
}
