/*
 * Completes a pay step by notifying a callback instead of launching anything. setCallback stores a
 * RequestCallback, and pay2 calls its onFinish while ignoring the activity, params and API result.
 * setCallback has to run before pay2, or pay2 does nothing.
 */
package com.meituan.android.cashier.payer;

import com.meituan.android.cashier.callbacks.RequestCallback;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallbackPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only through setCallback, and null until then.
     */
    private RequestCallback callback;

    @Override
    public void pay2(PayBaseActivity activity, DirectPayParams params, String payApiResult) {
        Object[] objArr = {activity, params, payApiResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b50f3fe1460fb26fdf5dfc68f524ada4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b50f3fe1460fb26fdf5dfc68f524ada4");
            // Returning here keeps the normal path from also firing onFinish after a patch has
            // handled the call.
            return;
        }
        RequestCallback requestCallback = this.callback;
        // With no callback set, the pay step ends silently.
        if (requestCallback != null) {
            requestCallback.onFinish();
        }
    }

    public void setCallback(RequestCallback requestCallback) {
        this.callback = requestCallback;
    }
}
