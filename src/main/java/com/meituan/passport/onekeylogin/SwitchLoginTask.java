/*
 * Runnable that, when run, calls hideRetryDialog on the presenter given to its constructor; it
 * holds no other state.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SwitchLoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MobileOperatorLoginPresenter presenter;

    public SwitchLoginTask(MobileOperatorLoginPresenter mobileOperatorLoginPresenter) {
        this.presenter = mobileOperatorLoginPresenter;
    }

    @Override
    public void run() {
        Object[] anotherParameterTypes = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        // If a patch is registered for run, accessDispatch runs it in place of the body and
        // hideRetryDialog is skipped.
        if (PatchProxy.isSupport(anotherParameterTypes, this, localChangeQuickRedirect, false, "c3cc7585538aa9b4f6debd5603a2b8db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(anotherParameterTypes, this, localChangeQuickRedirect, false, "c3cc7585538aa9b4f6debd5603a2b8db");
            return;
        }
        this.presenter.hideRetryDialog();
    }
}
