/*
 * An RxJava Action1 wrapping one IEPassportLoginView: each value it receives is cast to
 * TokenBaseModel and passed to onLoginSuccess. get$Lambda is a static factory that returns a new
 * instance for the given view on each call, unless PatchProxy supplies the Action1.
 */
package com.meituan.epassport.base.login;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class EPassportLoginPresenter$$Lambda$13 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final IEPassportLoginView arg$1;

    public static Action1 get$Lambda(IEPassportLoginView iEPassportLoginView) {
        Object[] objArr = new Object[]{iEPassportLoginView};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cd379323d1e040738dbdc8ebca131dc9", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cd379323d1e040738dbdc8ebca131dc9");
        }
        return new EPassportLoginPresenter$$Lambda$13(iEPassportLoginView);
    }

    public EPassportLoginPresenter$$Lambda$13(IEPassportLoginView iEPassportLoginView) {
        this.arg$1 = iEPassportLoginView;
    }

    public final void call(Object value) {
        Object[] objArr = new Object[]{value};
        // If PatchProxy.isSupport matches this instance call, accessDispatch handles the value and
        // onLoginSuccess is not reached; otherwise a value that is not a TokenBaseModel fails the
        // cast.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bc4b2e96bbf74ca0dc118771347530b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bc4b2e96bbf74ca0dc118771347530b8");
            return;
        }
        this.arg$1.onLoginSuccess((TokenBaseModel) value);
    }
}
