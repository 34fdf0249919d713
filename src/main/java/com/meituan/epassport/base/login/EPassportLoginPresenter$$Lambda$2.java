/*
 * An RxJava Func1 bound to one presenter that maps each value, cast to EPassportApiResponse,
 * through _lambda$accountLogin$48$EPassportLoginPresenter and returns that method's result
 * unchanged.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$2 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;

    public final Object call(Object value) {
        Object[] objArr = new Object[]{value};
        // A positive PatchProxy.isSupport check returns accessDispatch's result in place of the
        // presenter's, and the cast below is not reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d774d404c7a82a1a8712ac96adab50c7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d774d404c7a82a1a8712ac96adab50c7");
        }
        return this.arg$1._lambda$accountLogin$48$EPassportLoginPresenter((EPassportApiResponse) value);
    }

    public EPassportLoginPresenter$$Lambda$2(EPassportLoginPresenter epassportLoginPresenter) {
        this.arg$1 = epassportLoginPresenter;
    }
}
