/*
 * Routes Throwables from an RxJava error callback to HomePresenter.ignoreRevenueError, through one
 * shared stateless instance, unless PatchProxy takes the call over.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class IgnoreErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class holds no per-instance state, so this one instance can be passed to every
     * subscription.
     */
    public static final Action1 ignoreErrorAction = new IgnoreErrorAction();

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "787b47aa8013263815476985445317ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "787b47aa8013263815476985445317ae");
        } else {
            // A non-Throwable argument throws ClassCastException before the static handler runs.
            HomePresenter.ignoreRevenueError((Throwable) obj);
        }
    }
}
