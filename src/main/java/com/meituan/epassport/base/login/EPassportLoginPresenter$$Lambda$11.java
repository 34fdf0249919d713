/*
 * An RxJava Action1 bound to a single presenter: each incoming value is cast to Map and handed to
 * bridge$lambda$0$EPassportLoginPresenter, the same target the $$Lambda$10 class uses.
 */
package com.meituan.epassport.base.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$11 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;

    public final void call(Object value) {
        Object[] objArr = new Object[]{value};
        // On a positive PatchProxy.isSupport check the call is dispatched through accessDispatch
        // and returns before it reaches the presenter.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "edeac4158e520fc1635494b31bcd39ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "edeac4158e520fc1635494b31bcd39ff");
            return;
        }
        this.arg$1.bridge$lambda$0$EPassportLoginPresenter((Map) value);
    }

    public EPassportLoginPresenter$$Lambda$11(EPassportLoginPresenter epassportLoginPresenter) {
        this.arg$1 = epassportLoginPresenter;
    }
}
