package com.meituan.epassport.modules.login.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

/**
 * Function that forwards an error to onErrorSmsVerify on the held presenter. getObservable()
 * attaches it after the captcha handler. It keeps a strong reference to the presenter while it
 * lives.
 */
public final class AccountLoginPresenter$$Lambda$3 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AccountLoginPresenter arg$1;

    public AccountLoginPresenter$$Lambda$3(AccountLoginPresenter presenter) {
        this.arg$1 = presenter;
    }

    private static Func1 get$Lambda(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "0b8ffc391ab19dfe76e18b71cecd11c4", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "0b8ffc391ab19dfe76e18b71cecd11c4");
        }
        return new AccountLoginPresenter$$Lambda$3(presenter);
    }

    public static Func1 lambdaFactory$(AccountLoginPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, null, changeQuickRedirect, true, "9f71a7ce180c4f1ad97fe7dbecdb5e58", 4611686018427387904L)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{presenter}, null, changeQuickRedirect, true, "9f71a7ce180c4f1ad97fe7dbecdb5e58");
        }
        return new AccountLoginPresenter$$Lambda$3(presenter);
    }

    @Override
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "fa1d2400a97e930df926b931253bf64e", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "fa1d2400a97e930df926b931253bf64e");
        }
        // The argument is cast to Throwable; a value of another type throws ClassCastException.
        return this.arg$1.onErrorSmsVerify((Throwable) obj);
    }
}
