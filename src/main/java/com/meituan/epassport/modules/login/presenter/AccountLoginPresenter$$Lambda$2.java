package com.meituan.epassport.modules.login.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Function that forwards an error to captchaErrorLambda on the held presenter. getObservable()
 * attaches it before the SMS handler. It keeps a strong reference to the presenter while it lives.
 */
public final class AccountLoginPresenter$$Lambda$2 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginPresenter arg$1;

    public AccountLoginPresenter$$Lambda$2(AccountLoginPresenter presenter) {
        this.arg$1 = presenter;
    }

    private static Func1 get$Lambda(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "ff648d9f43052fae9ef2aea3a759e1b7", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "ff648d9f43052fae9ef2aea3a759e1b7");
        }
        return new AccountLoginPresenter$$Lambda$2(presenter);
    }

    public static Func1 lambdaFactory$(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "8d18ed6a6f5c6d5e25e49fbeded3dbd8", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "8d18ed6a6f5c6d5e25e49fbeded3dbd8");
        }
        return new AccountLoginPresenter$$Lambda$2(presenter);
    }

    @Override
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "4ba1da15a62fe7fe83cada7e95b91bcc", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "4ba1da15a62fe7fe83cada7e95b91bcc");
        }
        // The argument is cast to Throwable; a value of another type throws ClassCastException.
        return this.arg$1.captchaErrorLambda((Throwable) obj);
    }
}
