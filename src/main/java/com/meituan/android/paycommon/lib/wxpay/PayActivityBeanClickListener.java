/*
 * Turns a click on a view into a call to WechatPayNoPasswordActivity.onUserAgreementClick, passing
 * the activity and AgreementInfo captured when the listener was built, plus the clicked view. The
 * static create method builds instances, and onClick does the forwarding. Each of the two first
 * asks PatchProxy whether a Robust patch covers it, and only runs the built-in path when none
 * does. Either step can therefore be swapped at runtime without changing the activity.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;

import com.meituan.android.paycommon.lib.wxpay.bean.AgreementInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayActivityBeanClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are set once in the constructor and never reassigned, so every click on a given
     * listener forwards the same activity and agreement pair. Neither value is checked for null
     * here.
     */
    private final WechatPayNoPasswordActivity activity;
    private final AgreementInfo agreement;

    public PayActivityBeanClickListener(WechatPayNoPasswordActivity wechatPayNoPasswordActivity, AgreementInfo agreementInfo) {
        this.activity = wechatPayNoPasswordActivity;
        this.agreement = agreementInfo;
    }

    /**
     * Static factory: it passes null as the target and true as the static flag to PatchProxy,
     * because there is no instance yet.
     */
    public static View.OnClickListener create(WechatPayNoPasswordActivity wechatPayNoPasswordActivity, AgreementInfo agreementInfo) {
        Object[] objArr = {wechatPayNoPasswordActivity, agreementInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "acdfe8de298cec4a31f26025ba64585a", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "acdfe8de298cec4a31f26025ba64585a");
        }
        return new PayActivityBeanClickListener(wechatPayNoPasswordActivity, agreementInfo);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This instance-level check passes this and false, so a patch can replace the click
        // behaviour of an already built listener.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0226ba2fe57ae5d73f1743a5498160ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0226ba2fe57ae5d73f1743a5498160ab");
        } else {
            // Apart from the optional patch, the listener adds no logic of its own. The activity's
            // static method alone decides what the click does with the view and both captured
            // values.
            WechatPayNoPasswordActivity.onUserAgreementClick(this.activity, this.agreement, view);
        }
    }
}
