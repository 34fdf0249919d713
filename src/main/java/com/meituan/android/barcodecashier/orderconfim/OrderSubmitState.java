/*
 * Holds one flag telling whether an order submission is in progress, and a new instance starts
 * with it false. OrderConfirmActivity checks it to drop repeated submit taps, clears it in
 * onResume and hands it to PayUtils.startPay.
 */
package com.meituan.android.barcodecashier.orderconfim;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderSubmitState {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean submitting;

    public OrderSubmitState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc0e145e64ba74f2a3501d5346000c28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc0e145e64ba74f2a3501d5346000c28");
            return;
        }
        this.submitting = false;
    }

    /**
     * Makes isSubmitting return true until clearSubmitting runs.
     */
    public void markSubmitting() {
        submitting = true;
    }

    public void clearSubmitting() {
        submitting = false;
    }

    public boolean isSubmitting() {
        return submitting;
    }

}
