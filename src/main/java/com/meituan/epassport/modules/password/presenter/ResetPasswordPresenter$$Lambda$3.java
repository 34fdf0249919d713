package com.meituan.epassport.modules.password.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Action1 that passes a Throwable from resetPassword to the presenter's error handler. That
 * handler hides progress and hands the error to BizErrorHelper.
 */
public final class ResetPasswordPresenter$$Lambda$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ResetPasswordPresenter arg$1;

    public ResetPasswordPresenter$$Lambda$3(ResetPasswordPresenter resetPasswordPresenter) {
        this.arg$1 = resetPasswordPresenter;
    }

    private static Action1 get$Lambda(ResetPasswordPresenter resetPasswordPresenter) {
        Object[] objArr = {resetPasswordPresenter};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$3.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "eba7cca95946dc83f06d03924147ba20", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "eba7cca95946dc83f06d03924147ba20") : new ResetPasswordPresenter$$Lambda$3(resetPasswordPresenter);
    }

    /**
     * Returns a new instance on each call unless PatchProxy supplies a replacement Action1.
     */
    public static Action1 lambdaFactory$(ResetPasswordPresenter resetPasswordPresenter) {
        Object[] objArr = {resetPasswordPresenter};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$3.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b3a8ed22be0e5ede49ac71e9779eccf0", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b3a8ed22be0e5ede49ac71e9779eccf0") : new ResetPasswordPresenter$$Lambda$3(resetPasswordPresenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$3.changeQuickRedirect;
        // With a replacement registered, accessDispatch handles the error and the presenter is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0f3930701adfcbf7042d879366623d5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0f3930701adfcbf7042d879366623d5a");
            return;
        }
        // A non-Throwable input throws ClassCastException before the handler runs.
        this.arg$1._lambda$resetPassword$44((Throwable) obj);
    }
}
