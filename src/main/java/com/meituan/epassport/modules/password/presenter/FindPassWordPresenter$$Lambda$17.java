/*
 * Wraps a FindPassWordPresenter as an RxJava Action1 that forwards each item, cast to Throwable,
 * to _lambda$sendSmsCodeInternal$70. lambdaFactory$ creates the wrapper around the presenter, and
 * call performs the forwarding. Each of these first tests PatchProxy.isSupport with the static
 * changeQuickRedirect common to all instances. When the test is true, it runs
 * PatchProxy.accessDispatch in place of its own body.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class FindPassWordPresenter$$Lambda$17 implements Action1 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The presenter that receives each Throwable; it is set once in the constructor.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$17(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Action1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$17.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c1ec3f3b44e3ba8258d329ef9fe56463", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c1ec3f3b44e3ba8258d329ef9fe56463") : new FindPassWordPresenter$$Lambda$17(findPassWordPresenter);
    }

    public static Action1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$17.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f5654f77767e59f161a0c3890e6341a0", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f5654f77767e59f161a0c3890e6341a0") : new FindPassWordPresenter$$Lambda$17(findPassWordPresenter);
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$17.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c7b29a44fb7039de15508bcdf8a7fab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c7b29a44fb7039de15508bcdf8a7fab0");
        } else {
            // A non-Throwable item fails this cast with ClassCastException, and the presenter is
            // not called.
            this.arg$1._lambda$sendSmsCodeInternal$70((Throwable) obj);
        }
    }
}
