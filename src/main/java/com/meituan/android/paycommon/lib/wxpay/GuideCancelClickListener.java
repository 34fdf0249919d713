/*
 * Click listener for the guide popup's cancel button that forwards the tap to
 * WxPayBaseActivity.handleCancelClick, which reaches the private onGuideCancel of the bound
 * activity.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GuideCancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WxPayBaseActivity activity;

    public GuideCancelClickListener(WxPayBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Called once per guide popup by showWechatGuideDialog; a patch in changeQuickRedirect may
     * supply the listener instead of the new instance below.
     */
    public static View.OnClickListener create(WxPayBaseActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "f8972c33c466ed6dcad0d16ba8862c9b",
                4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true,
                    "f8972c33c466ed6dcad0d16ba8862c9b");
        }
        return new GuideCancelClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // A patched onClick replaces the forwarding entirely, so the activity is not called in
        // that case.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ea6beb09c1e5ae5f404ef7f77249b78c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "ea6beb09c1e5ae5f404ef7f77249b78c");
            return;
        }
        WxPayBaseActivity.handleCancelClick(activity, view);
    }
}
