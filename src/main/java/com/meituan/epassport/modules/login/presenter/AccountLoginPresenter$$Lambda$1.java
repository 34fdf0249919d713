package com.meituan.epassport.modules.login.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

/**
 * Two-argument function that forwards fp and uuid to loginWithAccountLambda on the held presenter.
 * getObservable() passes it to ObservableUtil.appendParams. It keeps a strong reference to the
 * presenter while it lives.
 */
public final class AccountLoginPresenter$$Lambda$1 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginPresenter arg$1;

    public AccountLoginPresenter$$Lambda$1(AccountLoginPresenter presenter2) {
        this.arg$1 = presenter2;
    }

    /**
     * Both factories build a new instance bound to the given presenter.
     */
    private static Func2 get$Lambda(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "f3725f397e603f37c6196a4ae7af6416", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "f3725f397e603f37c6196a4ae7af6416");
        }
        return new AccountLoginPresenter$$Lambda$1(presenter);
    }

    public static Func2 lambdaFactory$(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "0eacaa665f00a7a072d2c5e49fc05026", 4611686018427387904L)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "0eacaa665f00a7a072d2c5e49fc05026");
        }
        return new AccountLoginPresenter$$Lambda$1(presenter);
    }

    @Override
    public Object call(Object obj, Object obj2) {
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, changeQuickRedirect, false, "40932cf6a706e8a50e1917685f1daa54", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, changeQuickRedirect, false, "40932cf6a706e8a50e1917685f1daa54");
        }
        // Both arguments are cast to String; a value of another type throws ClassCastException.
        return this.arg$1.loginWithAccountLambda((String) obj, (String) obj2);
    }
}
