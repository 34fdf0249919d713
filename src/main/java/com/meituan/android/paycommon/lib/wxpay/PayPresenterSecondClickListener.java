/*
 * Forwards a view click to WxPayBaseActivity.handleSuccessKnown for the activity captured at
 * construction. The static create builds the listener and onClick delivers each click. Both check
 * PatchProxy for a Robust patch before running their built-in body, so either can be replaced at
 * runtime without changing WxPayBaseActivity.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayPresenterSecondClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once by the constructor and never reassigned, so repeated clicks always reach the
     * same activity. It is not null-checked here.
     */
    private final WxPayBaseActivity activity;

    public PayPresenterSecondClickListener(WxPayBaseActivity wxPayBaseActivity) {
        this.activity = wxPayBaseActivity;
    }

    /**
     * Static factory: the patch check has no target (null) and sets the static flag true.
     */
    public static View.OnClickListener create(WxPayBaseActivity wxPayBaseActivity) {
        Object[] objArr = {wxPayBaseActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "142aa73d039f00233a514b19b7cee994", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "142aa73d039f00233a514b19b7cee994");
        }
        return new PayPresenterSecondClickListener(wxPayBaseActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance check passes this and false, so a patch can change what a click does on an
        // existing listener.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6571dabefa3ff423a47150961113d3ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6571dabefa3ff423a47150961113d3ea");
        } else {
            // Only the stored activity and the clicked view are forwarded. The response to the
            // click is entirely the static handler's.
            WxPayBaseActivity.handleSuccessKnown(this.activity, view);
        }
    }
}
