package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Action1 that passes each response from resetPassword to the presenter's response handler.
 */
public final class ResetPasswordPresenter$$Lambda$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ResetPasswordPresenter arg$1;

    public ResetPasswordPresenter$$Lambda$2(ResetPasswordPresenter resetPasswordPresenter) {
        this.arg$1 = resetPasswordPresenter;
    }

    private static Action1 get$Lambda(ResetPasswordPresenter resetPasswordPresenter) {
        Object[] objArr = {resetPasswordPresenter};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bcd4c6245100cc6f2a2a19a140e8d859", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bcd4c6245100cc6f2a2a19a140e8d859") : new ResetPasswordPresenter$$Lambda$2(resetPasswordPresenter);
    }

    /**
     * Returns a new instance on each call unless PatchProxy supplies a replacement Action1.
     */
    public static Action1 lambdaFactory$(ResetPasswordPresenter resetPasswordPresenter) {
        Object[] objArr = {resetPasswordPresenter};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$2.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2311282f65284ededf210821cc9acab9", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2311282f65284ededf210821cc9acab9") : new ResetPasswordPresenter$$Lambda$2(resetPasswordPresenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = ResetPasswordPresenter$$Lambda$2.changeQuickRedirect;
        // With a replacement registered, accessDispatch handles the value and the presenter never
        // sees it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "10963d34c5b472cdd81fb5f11d7408ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "10963d34c5b472cdd81fb5f11d7408ae");
            return;
        }
        // The input must be a BizApiResponse. A null passes the cast and reaches the handler,
        // which checks for null before reading data.
        this.arg$1._lambda$resetPassword$43((BizApiResponse) obj);
    }
}
