/*
 * Forwards each Throwable emitted to an RxJava error action to the static
 * MainActivity.logThrowable. One shared instance is provided.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ThrowableLogAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The action is stateless, so this single static instance can be handed to any number of
     * subscriptions.
     */
    public static final Action1 instance = new ThrowableLogAction();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b782e0903d7940fe13dd762f9f4b9893", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b782e0903d7940fe13dd762f9f4b9893");
            return;
        }
        // The emitted object must be a Throwable. Otherwise the cast throws ClassCastException and
        // nothing is logged.
        MainActivity.logThrowable((Throwable) obj);
    }
}
