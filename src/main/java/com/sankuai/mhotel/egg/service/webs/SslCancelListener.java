/*
 * Answers the cancel button of an SSL error dialog by passing the handler given at construction,
 * together with the clicked dialog and button index, to SslErrorDialogHelper.cancelOnSslError,
 * which holds the cancel logic.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SslCancelListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to one SSL error, so each dialog needs a listener built with its own handler.
     */
    private final SslErrorHandler handler;

    public SslCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c3825a6f92043b5c39ae5566b8c70387", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c3825a6f92043b5c39ae5566b8c70387");
            return;
        }

        SslErrorDialogHelper.cancelOnSslError(handler, dialog, which);
    }
}
