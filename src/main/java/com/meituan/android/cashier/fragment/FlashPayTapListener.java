/*
 * Calls MTCFlashPayFragment.onGuideBCloseBridge with the bound fragment and the clicked view
 * whenever the view is clicked. The fragment is fixed when the listener is built. Both create and
 * onClick let PatchProxy.accessDispatch take over when PatchProxy.isSupport answers true.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayTapListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final, so the listener always targets the fragment given to create.
     */
    private final MTCFlashPayFragment fragment;

    public FlashPayTapListener(final MTCFlashPayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final MTCFlashPayFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = FlashPayTapListener.changeQuickRedirect;
        // For create the instance slot is null and the flag true, matching a static call; onClick
        // passes this and false.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "41b93f2b06d75be1bf5e31ae6392d4a8", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "41b93f2b06d75be1bf5e31ae6392d4a8");
        }
        return new FlashPayTapListener(fragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = FlashPayTapListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58238d73a579f0931e0d38f99b993e0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58238d73a579f0931e0d38f99b993e0f");
        } else {
            // Normal path, taken when no redirect applies.
            MTCFlashPayFragment.onGuideBCloseBridge(this.fragment, view);
        }
    }
}
