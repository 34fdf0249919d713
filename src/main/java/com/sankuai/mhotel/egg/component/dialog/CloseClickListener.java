/*
 * Forwards clicks on a bottom dialog's close icon to BottomDialog2.onCloseClick, which dismisses
 * it through DialogUtils.
 */
package com.sankuai.mhotel.egg.component.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CloseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog whose close icon this listener is attached to in BottomDialog2.onCreate.
     */
    private final BottomDialog2 dialog;

    public CloseClickListener(BottomDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Object[] os = {v};
        ChangeQuickRedirect changeQuickRedirect = CloseClickListener.changeQuickRedirect;
        // When PatchProxy supports a replacement, the click is handled there and the dialog is not
        // called.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d4568cd1e0822b606d65d823802e210e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d4568cd1e0822b606d65d823802e210e");
            return;
        }
        dialog.onCloseClick(v);
    }
}
