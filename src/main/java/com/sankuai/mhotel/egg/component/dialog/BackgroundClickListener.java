/*
 * Forwards clicks on a bottom dialog's background view to BottomDialog2.onBackgroundClick, which
 * decides whether the dialog is dismissed.
 */
package com.sankuai.mhotel.egg.component.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BackgroundClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog whose background view this listener is attached to in BottomDialog2.onCreate.
     */
    private final BottomDialog2 dialog;

    public BackgroundClickListener(BottomDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Object[] os = {v};
        ChangeQuickRedirect changeQuickRedirect = BackgroundClickListener.changeQuickRedirect;
        // When PatchProxy supports a replacement, the click is handled there and the dialog is not
        // called.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "68f18f140069c25896dafb20ecb20272",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "68f18f140069c25896dafb20ecb20272");
            return;
        }
        dialog.onBackgroundClick(v);
    }
}
