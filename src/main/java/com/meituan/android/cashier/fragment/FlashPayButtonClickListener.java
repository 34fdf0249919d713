/*
 * Connects a view click to MTCFlashPayFragment's static onGuideACloseBridge, passing the fragment
 * and the clicked view. The class holds nothing but that fragment, so one instance can serve any
 * view it is attached to.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlashPayButtonClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCFlashPayFragment fragment;

    public FlashPayButtonClickListener(MTCFlashPayFragment mTCFlashPayFragment) {
        this.fragment = mTCFlashPayFragment;
    }

    /**
     * Factory that wraps the fragment unless the PatchProxy check supplies the listener.
     */
    public static View.OnClickListener create(MTCFlashPayFragment mTCFlashPayFragment) {
        if (PatchProxy.isSupport(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "84f961b81c6a0b975b9e84c27383ad41", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{mTCFlashPayFragment}, null, changeQuickRedirect, true, "84f961b81c6a0b975b9e84c27383ad41");
        }
        return new FlashPayButtonClickListener(mTCFlashPayFragment);
    }

    /**
     * The clicked view is forwarded so the fragment helper can tell which view fired. Nothing runs
     * here when the PatchProxy check claims the call.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0ba7fcc5f1e484634892503cb39633ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0ba7fcc5f1e484634892503cb39633ea");
        } else {
            MTCFlashPayFragment.onGuideACloseBridge(this.fragment, view);
        }
    }
}
