/*
 * Wraps a FindPassWordPresenter as an RxJava Func1 that maps a Throwable to a value by calling
 * _lambda$sendSmsCodeInternal$67. lambdaFactory$ creates the wrapper, and call does the cast and
 * returns the presenter's result. Each of the two first asks PatchProxy.isSupport, using the
 * static changeQuickRedirect common to all instances, whether to defer. If so, it returns
 * PatchProxy.accessDispatch's value.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FindPassWordPresenter$$Lambda$14 implements Func1 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The presenter that performs the mapping; it is assigned once in the constructor.
     */
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$14(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func1 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$14.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ff88ecca40b418e53275fedd17885f05", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ff88ecca40b418e53275fedd17885f05") : new FindPassWordPresenter$$Lambda$14(findPassWordPresenter);
    }

    public static Func1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] objArr = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$14.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f6acbe8306620e585fcf8604946e63f6", 4611686018427387904L) ? (Func1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f6acbe8306620e585fcf8604946e63f6") : new FindPassWordPresenter$$Lambda$14(findPassWordPresenter);
    }

    @Override
    public Object call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$14.changeQuickRedirect;
        // The input is cast to Throwable, and the presenter's return value is passed back
        // unchanged as this function's result.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f25a8114708747e673ee156f4daa3f7e", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f25a8114708747e673ee156f4daa3f7e") : this.arg$1._lambda$sendSmsCodeInternal$67((Throwable) obj);
    }
}
