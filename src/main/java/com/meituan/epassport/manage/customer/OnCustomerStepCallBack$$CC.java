/*
 * Supplies a static onPrevious that accepts an OnCustomerStepCallBack and does nothing with it.
 */
package com.meituan.epassport.manage.customer;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class OnCustomerStepCallBack$$CC {

    public static ChangeQuickRedirect changeQuickRedirect;

    public OnCustomerStepCallBack$$CC() {
    }

    /**
     * The body is empty, so the callback is never invoked.
     */
    public static void onPrevious(OnCustomerStepCallBack callBack) {
    }
}
