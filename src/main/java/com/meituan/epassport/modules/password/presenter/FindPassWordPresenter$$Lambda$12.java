/*
 * Wraps a FindPassWordPresenter as an RxJava Action1 whose item is treated as a Throwable and
 * passed to _lambda$sendSmsPasswordInternal$64. lambdaFactory$ constructs the wrapper, and call
 * does the cast and the forwarding. Each step first consults PatchProxy.isSupport with the
 * class-wide static changeQuickRedirect. On a true result it runs PatchProxy.accessDispatch
 * instead of its own body.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$12 implements Action1 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$12(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    /**
     * Builds the same wrapper as lambdaFactory$, but passes PatchProxy a key string of its own,
     * which differs from the one lambdaFactory$ uses.
     */
    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$12.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4e07908cb64986c164d52ba427d39ae3", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4e07908cb64986c164d52ba427d39ae3") : new FindPassWordPresenter$$Lambda$12(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$12.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9b83bfbca161677180716c21fa6278d6", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9b83bfbca161677180716c21fa6278d6") : new FindPassWordPresenter$$Lambda$12(findPassWordPresenter);
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$12.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce5f89c097ffc9eab3d7d8145afcb032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce5f89c097ffc9eab3d7d8145afcb032");
        } else {
            // The item must be a Throwable or null; any other type makes this cast throw
            // ClassCastException before the presenter is called.
            this.arg$1._lambda$sendSmsPasswordInternal$64((Throwable) obj);
        }
    }
}
