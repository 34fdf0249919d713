/*
 * Bridges a dialog's dismissal to PxeMarkFragment. The listener keeps the fragment it was created
 * for and, on dismiss, hands both that fragment and the dismissed dialog to
 * PxeMarkFragment.handleDialogDismiss, unless PatchProxy redirects the call.
 */
package com.meituan.android.uitool.biz.mark;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkDismissCallback implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction, so a listener stays bound to one fragment; a different fragment needs
     * its own listener.
     */
    private final PxeMarkFragment fragment;

    public MarkDismissCallback(PxeMarkFragment pxeMarkFragment) {
        this.fragment = pxeMarkFragment;
    }

    public static DialogInterface.OnDismissListener create(PxeMarkFragment pxeMarkFragment) {
        Object[] objArr = {pxeMarkFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Yields either the redirect's result, cast to the listener type, or a fresh callback
        // wrapping the given fragment.
        return (DialogInterface.OnDismissListener) (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f1da92b35aaed0144729ebb73723e730", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f1da92b35aaed0144729ebb73723e730") : new MarkDismissCallback(pxeMarkFragment));
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb59c01b680bfadbefa9e86a33ce7e31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb59c01b680bfadbefa9e86a33ce7e31");
        } else {
            PxeMarkFragment.handleDialogDismiss(this.fragment, dialogInterface);
        }
    }
}
