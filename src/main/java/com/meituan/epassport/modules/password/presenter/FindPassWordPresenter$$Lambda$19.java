/*
 * Adapts a FindPassWordPresenter to the RxJava Func2 interface. Two incoming values are passed to
 * the presenter's _lambda$null$60, and its result becomes the function's output. The presenter is
 * captured once, at construction, and is reused on every call. lambdaFactory$ and get$Lambda build
 * the same wrapper. Before doing their normal work, the factories and call each consult PatchProxy
 * with the static changeQuickRedirect hook, and a supported replacement short-circuits them.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$19 implements Func2 {
    /**
     * Shared across all instances; PatchProxy reads it on every factory and call invocation, so it
     * must be set before those calls to have any effect on them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single captured presenter; final, so each wrapper stays bound to the presenter it was
     * created with.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$19(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$19.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "155cd4a099d9853787e97a74ef9090ce", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "155cd4a099d9853787e97a74ef9090ce");
        }
        return new FindPassWordPresenter$$Lambda$19(findPassWordPresenter);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$19.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1a81be39488b4f2c14ab83ad9abeddcf", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1a81be39488b4f2c14ab83ad9abeddcf");
        }
        return new FindPassWordPresenter$$Lambda$19(findPassWordPresenter);
    }

    @Override
    public Object call(Object first, Object second) {
        Object[] args = new Object[]{first, second};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$19.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5758ec85ce35b3b018eb3b7cdc732dcd", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5758ec85ce35b3b018eb3b7cdc732dcd");
        }
        // The casts happen before the presenter runs, so a value of any other type throws
        // ClassCastException here rather than inside _lambda$null$60.
        return this.arg$1._lambda$null$60((String) first, (String) second);
    }
}
