/*
 * Forwards each dialog button press to MTCFlashPayFragment.onShowRetrievePasswordBridge, passing
 * the fragment bound at construction, the dialog and the button index. create yields a new
 * listener per call unless PatchProxy.isSupport answers true, in which case the listener comes
 * from PatchProxy.accessDispatch. onClick applies the same check before forwarding.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayDialogDismissListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final reference, fixed by the constructor.
     */
    private final MTCFlashPayFragment fragment;

    public FlashPayDialogDismissListener(final MTCFlashPayFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(final MTCFlashPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogDismissListener.changeQuickRedirect;
        // Both PatchProxy calls receive the same string key, so the two literals must stay equal.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b11094fff32ad09f9867726423f1d4ad", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b11094fff32ad09f9867726423f1d4ad");
        }
        return new FlashPayDialogDismissListener(fragment);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(final DialogInterface dialog, final int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogDismissListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca213e5517bd26199ed10d97927b1531", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca213e5517bd26199ed10d97927b1531");
        } else {
            // Runs only when isSupport answered false; the index is forwarded unchanged.
            MTCFlashPayFragment.onShowRetrievePasswordBridge(this.fragment, dialog, which);
        }
    }
}
