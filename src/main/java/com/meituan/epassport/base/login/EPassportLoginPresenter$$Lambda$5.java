/*
 * An RxJava Func1 holding a presenter and a Map; each call passes the Map and the value, cast to
 * Throwable, to _lambda$mobileLogin$51$EPassportLoginPresenter and returns what it produces.
 */
package com.meituan.epassport.base.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Func1;

public final class EPassportLoginPresenter$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final EPassportLoginPresenter arg$1;
    private final Map arg$2;

    public final Object call(Object value) {
        Object[] objArr = new Object[]{value};
        // If PatchProxy.isSupport matches, accessDispatch's result is returned instead; otherwise
        // a value that is not a Throwable fails the cast below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d3adb6ed6c25ddefe6315d748f427f1", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d3adb6ed6c25ddefe6315d748f427f1");
        }
        return this.arg$1._lambda$mobileLogin$51$EPassportLoginPresenter(this.arg$2, (Throwable) value);
    }

    public EPassportLoginPresenter$$Lambda$5(EPassportLoginPresenter epassportLoginPresenter, Map map) {
        this.arg$1 = epassportLoginPresenter;
        this.arg$2 = map;
    }
}
