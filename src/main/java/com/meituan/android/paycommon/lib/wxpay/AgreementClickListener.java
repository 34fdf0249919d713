/*
 * Click listener that hands a tap on the agreement name in the guide popup to its owning
 * WxPayBaseActivity through the static handleAgreementClick bridge, because the handler it reaches
 * there is private.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AgreementClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final WxPayBaseActivity activity;

    public AgreementClickListener(WxPayBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory used by showWechatGuideDialog; unless a patch in changeQuickRedirect takes over, it
     * returns a new listener bound to the given activity.
     */
    public static View.OnClickListener create(WxPayBaseActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "e32c9b53b2ca88c78fe0c2cee8c6210e",
                4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true,
                    "e32c9b53b2ca88c78fe0c2cee8c6210e");
        }
        return new AgreementClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport reports a replacement, the call goes to accessDispatch and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "42194ee5d0bc841e7fd5a27999f819ec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "42194ee5d0bc841e7fd5a27999f819ec");
            return;
        }
        WxPayBaseActivity.handleAgreementClick(activity, view);
    }
}
