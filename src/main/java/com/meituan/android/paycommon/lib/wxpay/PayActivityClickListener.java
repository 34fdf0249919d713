/*
 * Forwards a view click to WechatPayNoPasswordActivity.handleRetryClick, holding only the activity
 * given at construction. The static create builds the listener and onClick passes the click on.
 * Each first checks PatchProxy for a Robust patch and falls back to the built-in code only when
 * none applies, so both creation and click handling can be replaced at runtime.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayActivityClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and never changed, and not null-checked. Each click on this
     * listener targets the same activity.
     */
    private final WechatPayNoPasswordActivity activity;

    public PayActivityClickListener(WechatPayNoPasswordActivity wechatPayNoPasswordActivity) {
        this.activity = wechatPayNoPasswordActivity;
    }

    /**
     * Factory used in place of the constructor: the patch check runs with a null target and the
     * static flag true.
     */
    public static View.OnClickListener create(WechatPayNoPasswordActivity wechatPayNoPasswordActivity) {
        Object[] objArr = {wechatPayNoPasswordActivity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust hot patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5c7fbe952ab8442e95ebe2e8e5a0bb1d", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5c7fbe952ab8442e95ebe2e8e5a0bb1d");
        }
        return new PayActivityClickListener(wechatPayNoPasswordActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance check: this and false are passed, unlike in create, so the patch sees the
        // listener that received the click.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e68b1528d20d9bfd2b6e3458f06cebd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e68b1528d20d9bfd2b6e3458f06cebd");
        } else {
            // Only the stored activity and the clicked view reach the handler. Any retry logic
            // lives in the activity's static method.
            WechatPayNoPasswordActivity.handleRetryClick(this.activity, view);
        }
    }
}
