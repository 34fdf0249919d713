/*
 * Sends clicks to MTCFlashPayFragment's static onGuideASubmitBridge with the fragment it was
 * created for and the clicked view. It matches the close handler in this package except for the
 * helper it calls.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCFlashPayFragment fragment;

    public FlashPayClickListener(MTCFlashPayFragment mTCFlashPayFragment) {
        this.fragment = mTCFlashPayFragment;
    }

    /**
     * Factory that wraps the fragment. The PatchProxy path may supply its own listener instead.
     */
    public static View.OnClickListener create(MTCFlashPayFragment mTCFlashPayFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "3f2e5985f0f124a4ea8ad6ab8849d4f6", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "3f2e5985f0f124a4ea8ad6ab8849d4f6");
        }
        return new FlashPayClickListener(mTCFlashPayFragment);
    }

    /**
     * The view goes to the fragment helper unchanged. When the PatchProxy check matches, the
     * helper is skipped.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "58e81c9fdf67af0142831cb5be1aa979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "58e81c9fdf67af0142831cb5be1aa979");
        } else {
            MTCFlashPayFragment.onGuideASubmitBridge(this.fragment, view);
        }
    }
}
