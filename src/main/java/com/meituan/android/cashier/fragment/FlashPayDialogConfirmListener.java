/*
 * Hands dialog button presses to MTCFlashPayFragment.onVerifyCancelBridge, along with the fragment
 * captured at construction. Both the static create and the instance onClick read
 * changeQuickRedirect into a local and ask PatchProxy.isSupport before doing their own work. If it
 * answers true, accessDispatch runs instead, and for create its result is cast to
 * DialogInterface.OnClickListener.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayDialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Shared across all instances; Java defaults it to null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCFlashPayFragment fragment;

    public FlashPayDialogConfirmListener(final MTCFlashPayFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(final MTCFlashPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogConfirmListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8c17cc86b5f04e1cb1837dc6e80a5fbb", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8c17cc86b5f04e1cb1837dc6e80a5fbb");
        }
        return new FlashPayDialogConfirmListener(fragment);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(final DialogInterface dialog, final int which) {
        // Arguments go into the array in parameter order: the dialog first, then the boxed index.
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogConfirmListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f5151c5c545460977f96afade283641b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f5151c5c545460977f96afade283641b");
        } else {
            // The target gets the fragment explicitly because it is static.
            MTCFlashPayFragment.onVerifyCancelBridge(this.fragment, dialog, which);
        }
    }
}
