/*
 * An RxJava Func1 that holds a presenter, a Map and an AccountInfoNew, all fixed at construction.
 * On each call it passes them, with the incoming value cast to Throwable, to the presenter's
 * _lambda$accountLogin$45$EPassportLoginPresenter and returns that method's result.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$0 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    private final Map arg$2;
    private final AccountInfoNew arg$3;

    public final Object call(Object value) {
        Object[] objArr = new Object[]{value};
        // If PatchProxy.isSupport accepts this call, accessDispatch supplies the result and the
        // presenter method is skipped; otherwise a value that is not a Throwable fails the cast
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c68daed304c7bb610f83f2259bbfbc52", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c68daed304c7bb610f83f2259bbfbc52");
        }
        return this.arg$1._lambda$accountLogin$45$EPassportLoginPresenter(this.arg$2, this.arg$3, (Throwable) value);
    }

    public EPassportLoginPresenter$$Lambda$0(EPassportLoginPresenter epassportLoginPresenter, Map map, AccountInfoNew accountInfoNew) {
        this.arg$1 = epassportLoginPresenter;
        this.arg$2 = map;
        this.arg$3 = accountInfoNew;
    }
}
