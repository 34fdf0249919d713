package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that routes to ProtocolConfirmDialog.onPrivacyClick with the callbacks captured at
 * construction. The clicked view is passed through unchanged.
 */
public final class AgreementClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ProtocolConfirmDialog.ProtocolDialogCallback callbacks;

    public AgreementClickListener(ProtocolConfirmDialog.ProtocolDialogCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        // Robust hot-patch hook
        Object[] args = {v};
        ChangeQuickRedirect redirect = AgreementClickListener.changeQuickRedirect;
        // When a patch is installed it runs instead, and onPrivacyClick is not reached.
        if (PatchProxy.isSupport(args, this, redirect, false, "14adc7f77f9652d198146601d24fc64a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "14adc7f77f9652d198146601d24fc64a");
            return;
        }
        ProtocolConfirmDialog.onPrivacyClick(this.callbacks, v);
    }
}
