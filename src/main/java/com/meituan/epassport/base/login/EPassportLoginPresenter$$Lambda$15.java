/*
 * An RxJava Action1 over a single presenter; each call casts the value to Map and hands it to
 * bridge$lambda$1$EPassportLoginPresenter, as $$Lambda$14 does.
 */
package com.meituan.epassport.base.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$15 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;

    public final void call(Object value) {
        Object[] objArr = new Object[]{value};
        // PatchProxy.isSupport decides first; when it accepts, accessDispatch handles the call and
        // the method returns early.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a22a5fd012c268c07c862a0782281f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a22a5fd012c268c07c862a0782281f9");
            return;
        }
        this.arg$1.bridge$lambda$1$EPassportLoginPresenter((Map) value);
    }

    public EPassportLoginPresenter$$Lambda$15(EPassportLoginPresenter epassportLoginPresenter) {
        this.arg$1 = epassportLoginPresenter;
    }
}
