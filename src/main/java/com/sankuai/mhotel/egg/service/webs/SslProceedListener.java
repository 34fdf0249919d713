/*
 * Answers the proceed button of an SSL error dialog by passing the handler given at construction,
 * together with the clicked dialog and button index, to SslErrorDialogHelper.proceedOnSslError,
 * which holds the proceed logic.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SslProceedListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to one SSL error, so each dialog needs a listener built with its own handler.
     */
    private final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "ec017cb103817c87dffa0c3ef4d8542d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "ec017cb103817c87dffa0c3ef4d8542d");
            return;
        }

        SslErrorDialogHelper.proceedOnSslError(handler, dialog, which);
    }
}
