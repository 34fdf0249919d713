/*
 * Completes a credit payment with no further step. pay2 ignores the activity and the parameters
 * and, when a RequestCallback has been set, calls its onFinish at once.
 */
package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.callbacks.RequestCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CreditPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RequestCallback callback;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams payParams, String params) {
        if (PatchProxy.isSupport(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "00bba961dd55270ed01262d6cdd51ea1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, payParams, params}, this, changeQuickRedirect, false, "00bba961dd55270ed01262d6cdd51ea1");
            return;
        }

        // With no callback set the call does nothing. Because PayerFactory shares this instance,
        // the callback from the latest setCallback is the one notified.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }
}
