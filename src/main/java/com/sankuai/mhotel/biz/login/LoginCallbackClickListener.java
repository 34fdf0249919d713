package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that hands the captured callbacks and tab layout to LoginActions.onConfirmClick
 * along with the clicked view. Both references are fixed at construction.
 */
public final class LoginCallbackClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ProtocolConfirmDialog.ProtocolDialogCallback callbacks;
    private final android.support.design.widget.BottomSheetDialog tabLayout;

    public LoginCallbackClickListener(ProtocolConfirmDialog.ProtocolDialogCallback callbacks, android.support.design.widget.BottomSheetDialog tabLayout) {
        this.callbacks = callbacks;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // Robust hot-patch hook
        Object[] args = {v};
        ChangeQuickRedirect redirect = LoginCallbackClickListener.changeQuickRedirect;
        // An installed patch replaces the delegation below.
        if (PatchProxy.isSupport(args, this, redirect, false, "f42841eb76f7819c37618baa9e4f661e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f42841eb76f7819c37618baa9e4f661e");
            return;
        }
        ProtocolConfirmDialog.onConfirmClick(this.callbacks, this.tabLayout, v);
    }
}
