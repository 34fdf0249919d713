package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

/**
 * Action0 that calls the presenter's progress-showing step for resetPassword. It holds only the
 * presenter.
 */
public final class ResetPasswordPresenter$$Lambda$1 implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ResetPasswordPresenter arg$1;

    public ResetPasswordPresenter$$Lambda$1(ResetPasswordPresenter resetPasswordPresenter) {
        this.arg$1 = resetPasswordPresenter;
    }

    private static Action0 get$Lambda(ResetPasswordPresenter resetPasswordPresenter) {
        Object[] objArr = {resetPasswordPresenter};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$1.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6294a66d2bb2728ddecd97cda634ef6c", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6294a66d2bb2728ddecd97cda634ef6c") : new ResetPasswordPresenter$$Lambda$1(resetPasswordPresenter);
    }

    /**
     * Returns a new instance on each call unless PatchProxy supplies a replacement Action0.
     */
    public static Action0 lambdaFactory$(ResetPasswordPresenter resetPasswordPresenter) {
        Object[] objArr = {resetPasswordPresenter};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$1.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ec542844075d3082c4ef9d488811d6bd", 4611686018427387904L) ? (Action0) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ec542844075d3082c4ef9d488811d6bd") : new ResetPasswordPresenter$$Lambda$1(resetPasswordPresenter);
    }

    @Override // rx.functions.Action0
    public void call() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$1.changeQuickRedirect;
        // With a replacement registered, accessDispatch runs instead and the presenter is not
        // called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2aab46970ef4726f14854757ae4820bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2aab46970ef4726f14854757ae4820bc");
        } else {
            this.arg$1._lambda$resetPassword$42();
        }
    }
}
