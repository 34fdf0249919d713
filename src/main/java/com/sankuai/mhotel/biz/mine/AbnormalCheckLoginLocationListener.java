/*
 * Connects a clickable view to the login-location handling in AbnormalCheckActivity. Each click
 * first offers PatchProxy a chance to take over, then falls through to the activity with the
 * clicked view.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds a strong reference to AbnormalCheckActivity while the view keeps this listener. Each click
 * goes to onLoginLocationClick.
 */
public final class AbnormalCheckLoginLocationListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Set once in the constructor and never reassigned. Nothing checks it for null, so a null
     * activity would fail only at click time.
     */
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckLoginLocationListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckLoginLocationListener.changeQuickRedirect;
        // array carries the view so a replacement sees the same argument. Returning here means
        // onLoginLocationClick does not also run.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "10c5fcf73b3ca495bf79c5616d0fd6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "10c5fcf73b3ca495bf79c5616d0fd6f2");
            return;
        }
        this.activity.onLoginLocationClick(view);
    }
}
