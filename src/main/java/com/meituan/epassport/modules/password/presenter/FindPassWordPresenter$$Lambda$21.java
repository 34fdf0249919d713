/*
 * Exposes a FindPassWordPresenter's _lambda$null$51 as an RxJava Func2 over two String values,
 * returning that method's result unchanged. Only the presenter is captured; both inputs come from
 * each call. lambdaFactory$ and get$Lambda are identical constructors-by-another-name. The
 * factories and call each first ask PatchProxy whether the static changeQuickRedirect hook
 * supplies a replacement, and if so return its result instead.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class FindPassWordPresenter$$Lambda$21 implements Func2 {
    /**
     * Static and mutable, so it is not tied to any one wrapper; the same hook governs every
     * instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final FindPassWordPresenter arg$1;

    public FindPassWordPresenter$$Lambda$21(FindPassWordPresenter findPassWordPresenter) {
        this.arg$1 = findPassWordPresenter;
    }

    private static Func2 get$Lambda(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$21.changeQuickRedirect;
        // When no replacement is supported, control falls through and a fresh wrapper is built; no
        // instance is cached, so each factory call yields a new object.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1a8d410c97275cf6bc88e437dc01f87f", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1a8d410c97275cf6bc88e437dc01f87f");
        }
        return new FindPassWordPresenter$$Lambda$21(findPassWordPresenter);
    }

    public static Func2 lambdaFactory$(FindPassWordPresenter findPassWordPresenter) {
        Object[] args = new Object[]{findPassWordPresenter};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$21.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ec136cf107b73fe141723cd7d6f9fb0e", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ec136cf107b73fe141723cd7d6f9fb0e");
        }
        return new FindPassWordPresenter$$Lambda$21(findPassWordPresenter);
    }

    @Override
    public Object call(Object first, Object second) {
        Object[] args = new Object[]{first, second};
        ChangeQuickRedirect changeQuickRedirect = FindPassWordPresenter$$Lambda$21.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ee9a01b01373f6d5b1b214f7b5a64184", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ee9a01b01373f6d5b1b214f7b5a64184");
        }
        // A non-String argument throws ClassCastException at the cast; null is forwarded as null.
        return this.arg$1._lambda$null$51((String) first, (String) second);
    }
}
