/*
 * An RxJava Func1 that captures a presenter, a Map and an AccountInfoNew when it is built. On each
 * call it forwards them, with the value cast to Throwable, to
 * _lambda$accountLogin$47$EPassportLoginPresenter and returns that result; a value that is not a
 * Throwable fails the cast.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$1 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    private final Map arg$2;
    private final AccountInfoNew arg$3;

    public final Object call(Object value) {
        Object[] objArr = new Object[]{value};
        // A positive PatchProxy.isSupport check routes the call to accessDispatch, whose result is
        // returned in place of the presenter call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff2ebc48829c58181b0ede054a901706", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff2ebc48829c58181b0ede054a901706");
        }
        return this.arg$1._lambda$accountLogin$47$EPassportLoginPresenter(this.arg$2, this.arg$3, (Throwable) value);
    }

    public EPassportLoginPresenter$$Lambda$1(EPassportLoginPresenter epassportLoginPresenter, Map map, AccountInfoNew accountInfoNew) {
        this.arg$1 = epassportLoginPresenter;
        this.arg$2 = map;
        this.arg$3 = accountInfoNew;
    }
}
