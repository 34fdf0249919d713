/*
 * Runnable that, when run, asks the presenter passed to its constructor to show its retry dialog;
 * that presenter is the only state it keeps.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CloseDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MobileOperatorLoginPresenter presenter;

    public CloseDialogTask(MobileOperatorLoginPresenter mobileOperatorLoginPresenter) {
        this.presenter = mobileOperatorLoginPresenter;
    }

    @Override
    public void run() {
        Object[] anotherParameterTypes = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        // If a patch is registered for run, isSupport returns true, accessDispatch runs the patch
        // instead, and the body below is skipped.
        if (PatchProxy.isSupport(anotherParameterTypes, this, localChangeQuickRedirect, false, "48eccac0f52841cc4b0be74115e408a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(anotherParameterTypes, this, localChangeQuickRedirect, false, "48eccac0f52841cc4b0be74115e408a5");
            return;
        }
        this.presenter.showRetryDialog();
    }
}
