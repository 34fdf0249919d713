/*
 * Forwards a view click to WxPayBaseActivity.handleGuideCancel for the activity captured at
 * construction. The static create builds the listener and onClick forwards each click. Each first
 * asks PatchProxy whether a Robust patch applies and falls back to the built-in code only when it
 * does not, so both steps can be replaced at runtime.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayPresenterThirdClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and never changed. Every click on this listener targets the same
     * activity, null or not.
     */
    private final WxPayBaseActivity activity;

    public PayPresenterThirdClickListener(WxPayBaseActivity wxPayBaseActivity) {
        this.activity = wxPayBaseActivity;
    }

    /**
     * Factory used in place of the constructor: the patch check passes a null target and the
     * static flag true.
     */
    public static View.OnClickListener create(WxPayBaseActivity wxPayBaseActivity) {
        Object[] objArr = {wxPayBaseActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1bb5bb3976921f563405b1ee391c3668", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1bb5bb3976921f563405b1ee391c3668");
        }
        return new PayPresenterThirdClickListener(wxPayBaseActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance check with this and false, letting a patch override the click for the listener
        // that received it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fadadf0ecdcfa040fc85f61561eca2c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fadadf0ecdcfa040fc85f61561eca2c8");
        } else {
            // The activity and clicked view go straight to the static handler. Any cancel
            // behaviour is defined there, not in this listener.
            WxPayBaseActivity.handleGuideCancel(this.activity, view);
        }
    }
}
