/*
 * Runnable that carries an operator type string to MobileOperatorLoginPresenter.showOperatorType,
 * which shows it as a view message; postOperatorType creates it only while a view is attached and
 * posts it, so the message appears when the posted task runs.
 */
package com.meituan.passport.onekeylogin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OperatorTypeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MobileOperatorLoginPresenter presenter;
    private final String operatorType;

    public OperatorTypeTask(MobileOperatorLoginPresenter Presenter, final String Type) {
        this.presenter = Presenter;
        this.operatorType = Type;
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        // If PatchProxy finds a redirect for this method, that redirect runs instead of the
        // presenter call.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a4b961a29a239dba7dbcfc24f7c87c7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a4b961a29a239dba7dbcfc24f7c87c7");
            return;
        }
        presenter.showOperatorType(operatorType);
    }
}
