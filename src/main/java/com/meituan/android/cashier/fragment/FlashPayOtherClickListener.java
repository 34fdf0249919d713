/*
 * Sends a click to MTCFlashPayFragment's static onGuideBSubmitBridge together with the clicked
 * view. It has the same shape as the other click adapters here and differs only in which fragment
 * helper it reaches.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayOtherClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCFlashPayFragment fragment;

    public FlashPayOtherClickListener(MTCFlashPayFragment mTCFlashPayFragment) {
        this.fragment = mTCFlashPayFragment;
    }

    /**
     * Factory that wraps the fragment unless the PatchProxy check returns a listener.
     */
    public static View.OnClickListener create(MTCFlashPayFragment mTCFlashPayFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "59a3c4362c03047743649e0677793ed3", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "59a3c4362c03047743649e0677793ed3");
        }
        return new FlashPayOtherClickListener(mTCFlashPayFragment);
    }

    /**
     * The clicked view is passed through to the fragment helper, which is skipped when the
     * PatchProxy check matches.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a581991dca9b6e9675b03598a8f5a7fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a581991dca9b6e9675b03598a8f5a7fe");
        } else {
            MTCFlashPayFragment.onGuideBSubmitBridge(this.fragment, view);
        }
    }
}
