/*
 * Logs each Throwable from an RxJava error path through the static MainActivity.logError. A single
 * shared instance is exposed for subscribers.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ErrorLogAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The action has no instance state, so this one static instance can serve every subscription
     * at the same time.
     */
    public static final Action1 instance = new ErrorLogAction();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fe4ec0030f3e56abe52ba2c3925894c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fe4ec0030f3e56abe52ba2c3925894c");
            return;
        }
        // The value must be a Throwable. Any other type fails the cast with ClassCastException
        // before logging happens.
        MainActivity.logError((Throwable) obj);
    }
}
