/*
 * Click listener for the guide popup's OK button that forwards the tap to
 * WxPayBaseActivity.handleOkClick, which dismisses the guide and launches WeChat.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GuideOkClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WxPayBaseActivity activity;

    public GuideOkClickListener(WxPayBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory used by showWechatGuideDialog; when PatchProxy reports support, the patched result
     * is returned instead of a new instance.
     */
    public static View.OnClickListener create(WxPayBaseActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "08b045c69471756b2f62d5626a8423c5",
                4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true,
                    "08b045c69471756b2f62d5626a8423c5");
        }
        return new GuideOkClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // A patched onClick takes over here and returns early, skipping the call into the
        // activity.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2439f4bef2ab5a70f329b0ab1d846880",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "2439f4bef2ab5a70f329b0ab1d846880");
            return;
        }
        WxPayBaseActivity.handleOkClick(activity, view);
    }
}
