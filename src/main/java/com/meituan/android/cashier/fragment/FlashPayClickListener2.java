/*
 * Routes a click to MTCFlashPayFragment.onGuideBNotUseNowBridge, giving it the fragment bound at
 * construction and the clicked view. Each create call builds a new listener unless
 * PatchProxy.isSupport answers true, in which case PatchProxy.accessDispatch supplies the
 * listener. onClick makes the same check before forwarding.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayClickListener2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, so a listener stays tied to the fragment it was created for.
     */
    private final MTCFlashPayFragment fragment;

    public FlashPayClickListener2(final MTCFlashPayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final MTCFlashPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FlashPayClickListener2.changeQuickRedirect;
        // The instance argument is null and the flag true here, while onClick passes this and
        // false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6eb4cdf5f4ac7851d419049105061916", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6eb4cdf5f4ac7851d419049105061916");
        }
        return new FlashPayClickListener2(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = FlashPayClickListener2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d69599cc8e21f9674bcc12f77dd4cf26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d69599cc8e21f9674bcc12f77dd4cf26");
        } else {
            // Runs only when isSupport answered false.
            MTCFlashPayFragment.onGuideBNotUseNowBridge(this.fragment, view);
        }
    }
}
