package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Function that passes each response to filerWeakPassword on the held presenter and returns its
 * Boolean. getObservable() attaches it last. It keeps a strong reference to the presenter while it
 * lives.
 */
public final class AccountLoginPresenter$$Lambda$4 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginPresenter arg$1;

    public AccountLoginPresenter$$Lambda$4(AccountLoginPresenter presenter) {
        this.arg$1 = presenter;
    }

    private static Func1 get$Lambda(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "99bd7648b4718045dfabebede57d338c", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "99bd7648b4718045dfabebede57d338c");
        }
        return new AccountLoginPresenter$$Lambda$4(presenter);
    }

    public static Func1 lambdaFactory$(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "0ed71a5aebdebfdd833d989c8207ddf7", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "0ed71a5aebdebfdd833d989c8207ddf7");
        }
        return new AccountLoginPresenter$$Lambda$4(presenter);
    }

    @Override
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "46a150ad904d58cfb8e9c15bfa61bc3c", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "46a150ad904d58cfb8e9c15bfa61bc3c");
        }
        // Cast to the raw BizApiResponse type, so the User type argument is not checked here.
        return this.arg$1.filerWeakPassword((BizApiResponse) obj);
    }
}
