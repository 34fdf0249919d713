/*
 * Dialog button listener that passes the bound MTCFlashPayFragment, the dialog and the pressed
 * button index to MTCFlashPayFragment.onPasswordConfigRetryBridge. The fragment is stored once at
 * construction. create builds a fresh listener per call unless PatchProxy.isSupport answers true,
 * and onClick makes the same check before forwarding.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayDialogCancelListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only in the constructor, so the target fragment cannot change over the
     * listener's life.
     */
    private final MTCFlashPayFragment fragment;

    public FlashPayDialogCancelListener(final MTCFlashPayFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(final MTCFlashPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogCancelListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d98d333d192c15765a556febb8aef235", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d98d333d192c15765a556febb8aef235");
        }
        return new FlashPayDialogCancelListener(fragment);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(final DialogInterface dialog, final int which) {
        // The int button index is boxed with Integer.valueOf to fit the Object array handed to
        // PatchProxy.
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = FlashPayDialogCancelListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d0d466a839956d2ee18f7ec200194c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d0d466a839956d2ee18f7ec200194c3");
        } else {
            // which is forwarded unchanged, so only the target decides what each button does.
            MTCFlashPayFragment.onPasswordConfigRetryBridge(this.fragment, dialog, which);
        }
    }
}
