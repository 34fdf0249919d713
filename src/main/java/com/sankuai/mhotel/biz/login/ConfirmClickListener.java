package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that hands the captured callbacks and dialog to ProtocolConfirmDialog.onConfirmClick
 * along with the clicked view. Both references are fixed at construction.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ProtocolConfirmDialog.ProtocolDialogCallback callbacks;
    private final android.support.design.widget.BottomSheetDialog dialog;

    public ConfirmClickListener(ProtocolConfirmDialog.ProtocolDialogCallback callbacks, android.support.design.widget.BottomSheetDialog dialog) {
        this.callbacks = callbacks;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Robust hot-patch hook
        Object[] args = {v};
        ChangeQuickRedirect redirect = ConfirmClickListener.changeQuickRedirect;
        // An installed patch replaces the delegation below.
        if (PatchProxy.isSupport(args, this, redirect, false, "f42841eb76f7819c37618baa9e4f661e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f42841eb76f7819c37618baa9e4f661e");
            return;
        }
        ProtocolConfirmDialog.onConfirmClick(this.callbacks, this.dialog, v);
    }
}
