/*
 * Lets a static handler in ProtocolDialogs respond to a click with state it cannot get from the
 * View alone: the listener and the bottom-sheet dialog captured when this object is built. Each
 * click first goes to PatchProxy. A supported patch handles it there, and the static handler is
 * not reached.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards an agree click to ProtocolDialogs.onAgreeClicked, together with the presenter and
 * dialog fixed at construction.
 */
public final class LoginClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ProtocolDialogs.ProtocolListener presenter;
    /**
     * Held from construction, so onAgreeClicked receives the same dialog instance on every click
     * of this listener.
     */
    private final android.support.design.widget.BottomSheetDialog dialog;

    public LoginClickListener(ProtocolDialogs.ProtocolListener presenter, android.support.design.widget.BottomSheetDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect = LoginClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f42841eb76f7819c37618baa9e4f661e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f42841eb76f7819c37618baa9e4f661e");
            return;
        }
        ProtocolDialogs.onAgreeClicked(presenter, dialog, view);
    }
}
