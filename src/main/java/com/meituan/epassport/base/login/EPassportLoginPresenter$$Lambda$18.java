/*
 * An RxJava Action1 that captures a presenter and an AccountInfoNew. For each value it calls
 * _lambda$null$46$EPassportLoginPresenter with the stored AccountInfoNew first and the value, cast
 * to Map, second.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$18 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    private final AccountInfoNew arg$2;

    public final void call(Object value) {
        Object[] objArr = new Object[]{value};
        // If PatchProxy.isSupport accepts, accessDispatch handles the value and the early return
        // skips the presenter call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e96557255cabfc56a93a3b9dd129172", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e96557255cabfc56a93a3b9dd129172");
            return;
        }
        this.arg$1._lambda$null$46$EPassportLoginPresenter(this.arg$2, (Map) value);
    }

    public EPassportLoginPresenter$$Lambda$18(EPassportLoginPresenter epassportLoginPresenter, AccountInfoNew accountInfoNew) {
        this.arg$1 = epassportLoginPresenter;
        this.arg$2 = accountInfoNew;
    }
}
