package com.sankuai.mhotel.biz.login;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Cancel button of the protocol confirmation sheet: hands the click to
 * ProtocolConfirmDialog.onCancelClick together with the sheet it closes.
 */
public final class CancelClickListener implements View.OnClickListener {
    private final ProtocolConfirmDialog.ProtocolDialogCallback callback;
    private final BottomSheetDialog dialog;

    public CancelClickListener(ProtocolConfirmDialog.ProtocolDialogCallback callback, BottomSheetDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ProtocolConfirmDialog.onCancelClick(this.callback, this.dialog, v);
    }
}
