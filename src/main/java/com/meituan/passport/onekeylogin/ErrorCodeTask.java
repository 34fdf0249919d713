/*
 * Runnable that hands a string resource id to MobileOperatorLoginPresenter.showErrorCode, which
 * passes it to the view's showToast; dispatchErrorCode creates it and posts it only while a view
 * is attached.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorCodeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MobileOperatorLoginPresenter presenter;
    private final int errorCode;

    public ErrorCodeTask(MobileOperatorLoginPresenter Presenter, final int Code) {
        this.presenter = Presenter;
        this.errorCode = Code;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        // If PatchProxy finds a redirect for this method, that redirect runs and the presenter is
        // not called.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d2d4f436e6cda388159a2504ad10f783",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d2d4f436e6cda388159a2504ad10f783");
            return;
        }
        presenter.showErrorCode(errorCode);
    }
}
