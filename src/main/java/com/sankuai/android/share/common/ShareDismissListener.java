/*
 * Passes dialog dismiss events, with the DialogInterface that was dismissed, to
 * ShareDialog.handleDismiss, so the ShareDialog receives them through a small dedicated listener
 * object.
 */
package com.sankuai.android.share.common;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShareDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ShareDialog dialog;

    public ShareDismissListener(ShareDialog shareDialog) {
        this.dialog = shareDialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy replacement, when registered, runs instead and handleDismiss is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1887d9eda01717a17d05d8726ef57774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1887d9eda01717a17d05d8726ef57774");
        } else {
            this.dialog.handleDismiss(dialogInterface);
        }
    }
}
