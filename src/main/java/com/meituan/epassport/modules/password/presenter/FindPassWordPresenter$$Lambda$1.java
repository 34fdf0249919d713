/*
 * Adapts a FindPassWordPresenter to the RxJava Func2 interface, so that its
 * _lambda$requestMaskMobileInternal$50 method can be passed wherever a two-argument function is
 * expected. lambdaFactory$ builds the wrapper around the presenter. Each call forwards both
 * arguments to that method and returns its result. Before running its default body, every factory
 * and every call hands its arguments to PatchProxy.isSupport, together with the static
 * changeQuickRedirect that all instances share. When that check is true, the result of
 * PatchProxy.accessDispatch is used instead.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$1 implements Func2 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The presenter that receives every forwarded call; it is set once in the constructor and is
     * final.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$1(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$1.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c9ed3403584a47a75cce5bee16ca94da", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c9ed3403584a47a75cce5bee16ca94da") : new FindPassWordPresenter$$Lambda$1(findPassWordPresenter);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$1.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5dfe1d2f96d467801431f8aa4c4f60bc", 4611686018427387904L) ? (Func2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5dfe1d2f96d467801431f8aa4c4f60bc") : new FindPassWordPresenter$$Lambda$1(findPassWordPresenter);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        Object[] objArr = new Object[]{obj, obj2};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$1.changeQuickRedirect;
        // Both arguments are cast to String before forwarding, so a non-String value throws
        // ClassCastException here and the presenter is never reached; a null argument passes the
        // cast unchanged.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e038e1e26784567a498e49f39bda8848", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e038e1e26784567a498e49f39bda8848") : this.arg$1._lambda$requestMaskMobileInternal$50((String) obj, (String) obj2);
    }
}
