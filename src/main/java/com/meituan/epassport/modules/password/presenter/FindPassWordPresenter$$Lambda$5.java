/*
 * Maps a Throwable to a result through the captured FindPassWordPresenter's
 * _lambda$sendSmsAccountInternal$56, exposed as an RxJava Func1. Two strings are also captured at
 * creation and passed along on every call. The wrapper therefore carries both the presenter and
 * that context, and only the error varies per call. lambdaFactory$ and the private get$Lambda
 * build it identically. The factories and call each let PatchProxy, via the static
 * changeQuickRedirect hook, substitute a registered replacement.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class FindPassWordPresenter$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;
    /**
     * Set once by the constructor and reused for every call, so all errors handled by one wrapper
     * see the same two strings.
     */
    private final String arg$2;
    private final String arg$3;

    public FindPassWordPresenter$$Lambda$5(FindPassWordPresenter findPassWordPresenter, String firstText, String secondText) {
        this.arg$1 = findPassWordPresenter;
        this.arg$2 = firstText;
        this.arg$3 = secondText;
    }

    private static Func1 get$Lambda(FindPassWordPresenter findPassWordPresenter, String firstText, String secondText) {
        Object[] args = new Object[]{findPassWordPresenter, firstText, secondText};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c1ac43c42152ae31f35627cda9f3be97", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c1ac43c42152ae31f35627cda9f3be97");
        }
        return new FindPassWordPresenter$$Lambda$5(findPassWordPresenter, firstText, secondText);
    }

    public static Func1 lambdaFactory$(FindPassWordPresenter findPassWordPresenter, String firstText, String secondText) {
        // The replacement receives the presenter and both strings in that order, matching the
        // constructor's parameters.
        Object[] args = new Object[]{findPassWordPresenter, firstText, secondText};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9e4ffc646ffe921795cd03a7cb60122f", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9e4ffc646ffe921795cd03a7cb60122f");
        }
        return new FindPassWordPresenter$$Lambda$5(findPassWordPresenter, firstText, secondText);
    }

    @Override
    public Object call(Object value) {
        Object[] args = new Object[]{value};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$5.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "374a7993bf29f31fddebd79327a5d535", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "374a7993bf29f31fddebd79327a5d535");
        }
        // The captured strings come first and the error last, so for captured "x","y" and error e
        // the presenter receives ("x","y",e). A non-Throwable argument throws ClassCastException
        // at the cast.
        return this.arg$1._lambda$sendSmsAccountInternal$56(this.arg$2, this.arg$3, (Throwable) value);
    }
}
