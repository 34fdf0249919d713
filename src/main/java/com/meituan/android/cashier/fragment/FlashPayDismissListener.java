/*
 * Reports a dialog's dismissal to MTCFlashPayFragment's static onPromptDismissBridge, passing
 * along the dismissed DialogInterface. Android calls an OnDismissListener however the dialog
 * closes, so the fragment is told whether the closing came from a button, the back key or a
 * dismiss call.
 */
package com.meituan.android.cashier.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayDismissListener implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCFlashPayFragment fragment;

    public FlashPayDismissListener(MTCFlashPayFragment mTCFlashPayFragment) {
        this.fragment = mTCFlashPayFragment;
    }

    /**
     * Factory that wraps the given fragment. The PatchProxy path may supply its own listener.
     */
    public static DialogInterface.OnDismissListener create(MTCFlashPayFragment mTCFlashPayFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "980b0c39224d2f06e71c2bc2df268062", 4611686018427387904L)) {
            return (DialogInterface.OnDismissListener) PatchProxy.accessDispatch(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "980b0c39224d2f06e71c2bc2df268062");
        }
        return new FlashPayDismissListener(mTCFlashPayFragment);
    }

    /**
     * When the PatchProxy check matches, the fragment helper is not called for this dismissal.
     */
    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "adf9f59aed9b74776f62fb71642c0dd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "adf9f59aed9b74776f62fb71642c0dd1");
        } else {
            MTCFlashPayFragment.onPromptDismissBridge(this.fragment, dialogInterface);
        }
    }
}
