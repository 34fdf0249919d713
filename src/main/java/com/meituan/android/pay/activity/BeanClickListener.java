/*
 * Forwards a view click to PayActivity.handleBankPopupClick together with the activity, popup
 * window and BankInfo fixed when the listener was made, so each instance is bound to one BankInfo
 * and one window.
 */
package com.meituan.android.pay.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BeanClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayActivity activity;
    private final BankInfo bankInfo;
    private final PopupWindow window;

    public BeanClickListener(PayActivity activity, PopupWindow window, BankInfo bankInfo) {
        this.activity = activity;
        this.window = window;
        this.bankInfo = bankInfo;
    }

    /**
     * Returns a new listener unless a PatchProxy patch is registered, in which case the patch's
     * return value is used.
     */
    public static View.OnClickListener create(PayActivity activity, PopupWindow window, BankInfo bankInfo) {
        if (PatchProxy.isSupport(new Object[]{activity, window, bankInfo}, null, changeQuickRedirect, true, "873bd2ede5ec35f60cc3ddd2f2e5c8a8", 4611686018427387904L))
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity, window, bankInfo}, null, changeQuickRedirect, true, "873bd2ede5ec35f60cc3ddd2f2e5c8a8");
        return new BeanClickListener(activity, window, bankInfo);
    }

    @Override
    public void onClick(View view) {
        // Patched code, if any, replaces the whole click handling; otherwise the clicked view is
        // added after the three captured values and passed on.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3f6a5edab17df0665e00f18684a838a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3f6a5edab17df0665e00f18684a838a5");
            return;
        } else {
            PayActivity.handleBankPopupClick(activity, window, bankInfo, view);
            return;
        }
    }
}
