/*
 * Hands a Throwable to the captured FindPassWordPresenter's _lambda$requestMaskMobileInternal$54
 * as an RxJava Action1, producing no result. The presenter is fixed at construction, and the error
 * comes from each call. lambdaFactory$ and get$Lambda build the same wrapper. The factories and
 * call each first check PatchProxy against the static changeQuickRedirect hook, and when a
 * replacement is supported it runs instead of the normal body.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$4 implements Action1 {
    /**
     * Shared by every instance; PatchProxy is given this value on each factory and call
     * invocation.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$4(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e94d3ec39024f4be70bba7f2e8388ef3", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e94d3ec39024f4be70bba7f2e8388ef3");
        }
        return new FindPassWordPresenter$$Lambda$4(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$4.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ab6bdd40fff45b9ff086d0eee18932ad", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ab6bdd40fff45b9ff086d0eee18932ad");
        }
        return new FindPassWordPresenter$$Lambda$4(findPassWordPresenter);
    }

    @Override
    public void call(Object value) {
        Object[] args = new Object[]{value};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$4.changeQuickRedirect;
        // Only one path runs: either the dispatched replacement or the presenter call below, never
        // both.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "96740218e3e2a9317ef8da21270fef9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "96740218e3e2a9317ef8da21270fef9f");
        } else {
            // The cast means only Throwable values are accepted; another type throws
            // ClassCastException before the presenter runs.
            this.arg$1._lambda$requestMaskMobileInternal$54((Throwable) value);
        }
    }
}
