/*
 * Ties a clickable view to AbnormalCheckActivity's network-state handling. The clicked view is
 * passed through so the activity can tell which view fired, with a PatchProxy check guarding the
 * delegation.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds a strong reference to AbnormalCheckActivity while the view keeps this listener. Each click
 * goes to onNetworkStateClick.
 */
public final class AbnormalCheckNetworkListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Final and assigned only by the constructor. A null here is not checked until a click tries
     * to call onNetworkStateClick.
     */
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckNetworkListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckNetworkListener.changeQuickRedirect;
        // When a replacement exists, accessDispatch receives the same array holding the view, and
        // the early return prevents a second, unpatched handling.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "13207d89aab5e8bddb436b0ddd952562", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "13207d89aab5e8bddb436b0ddd952562");
            return;
        }
        this.activity.onNetworkStateClick(view);
    }
}
