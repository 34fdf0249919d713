/*
 * Wraps a FindPassWordPresenter and a boolean flag as an RxJava Action0 that calls
 * _lambda$sendSmsCodeInternal$68 with that flag. lambdaFactory$ captures both values at creation,
 * so every later call reuses the same flag. Both the factory and call first check
 * PatchProxy.isSupport with the static changeQuickRedirect shared by all instances. On a true
 * result they use PatchProxy.accessDispatch instead of their own body.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class FindPassWordPresenter$$Lambda$15 implements Action0 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The flag fixed at construction and passed to the presenter on every call. Changing it needs
     * a new instance from lambdaFactory$.
     */
    private final boolean arg$2;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$15(FindPassWordPresenter findPassWordPresenter, boolean z) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = z;
    }

    private static Action0 get$Lambda(FindPassWordPresenter findPassWordPresenter, boolean z) {
        // The boolean is boxed as a Byte for PatchProxy's argument array: true becomes 1 and false
        // becomes 0.
        Object[] objArr = new Object[]{findPassWordPresenter, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$15.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "814292ce5575223275c41468d603cf1e", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "814292ce5575223275c41468d603cf1e") : new FindPassWordPresenter$$Lambda$15(findPassWordPresenter, z);
    }

    public static Action0 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, boolean z) {
        Object[] objArr = new Object[]{findPassWordPresenter, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$15.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b71ea80f8737d0e0df97099e3839f058", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b71ea80f8737d0e0df97099e3839f058") : new FindPassWordPresenter$$Lambda$15(findPassWordPresenter, z);
    }

    @Override
    public void call() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$15.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cba0acd31687b3718db31c71d343568", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cba0acd31687b3718db31c71d343568");
        } else {
            // The flag stored at construction is passed through as it is; call itself takes no
            // arguments.
            this.arg$1._lambda$sendSmsCodeInternal$68(this.arg$2);
        }
    }
}
