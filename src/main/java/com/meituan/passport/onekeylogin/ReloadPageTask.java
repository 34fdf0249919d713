/*
 * Runnable that, when run, calls hideLoading on the presenter it was built with; it keeps no other
 * state.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReloadPageTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MobileOperatorLoginPresenter presenter;

    public ReloadPageTask(MobileOperatorLoginPresenter mobileOperatorLoginPresenter) {
        this.presenter = mobileOperatorLoginPresenter;
    }

    @Override
    public void run() {
        Object[] anotherParameterTypes = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        // A registered patch for run makes isSupport true; accessDispatch then runs it in place of
        // the body, so hideLoading is not called.
        if (PatchProxy.isSupport(anotherParameterTypes, this, localChangeQuickRedirect, false, "7b97d2e98cdb7d8b784c62f03bd1d471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(anotherParameterTypes, this, localChangeQuickRedirect, false, "7b97d2e98cdb7d8b784c62f03bd1d471");
            return;
        }
        this.presenter.hideLoading();
    }
}
