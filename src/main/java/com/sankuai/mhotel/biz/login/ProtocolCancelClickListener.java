/*
 * Holds a protocol listener and its bottom sheet dialog so that a cancel click can be handed, with
 * the clicked view, to a static handler. Both references are set at construction and never
 * reassigned.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

/**
 * A click here forwards the stored listener and dialog to
 * ProtocolDialogs.onCancelClicked.
 */
public final class ProtocolCancelClickListener implements View.OnClickListener {
    private final ProtocolDialogs.ProtocolListener callback;
    private final android.support.design.widget.BottomSheetDialog dialog;

    public ProtocolCancelClickListener(ProtocolDialogs.ProtocolListener callback, android.support.design.widget.BottomSheetDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ProtocolDialogs.onCancelClicked(callback, dialog, v);
    }
}
