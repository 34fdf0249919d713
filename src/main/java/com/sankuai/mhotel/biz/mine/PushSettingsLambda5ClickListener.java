/*
 * Sends clicks to PushSettingsActivity._lambda$onCreate$5$PushSettingsActivity, passing the
 * clicked view. A PatchProxy check comes first and can handle the click in its place.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsLambda5ClickListener implements View.OnClickListener {
    /**
     * Has no initializer, so it is null until assigned elsewhere. Each click reads it once into
     * the local used by both PatchProxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private final PushSettingsActivity activity;
    
    public PushSettingsLambda5ClickListener(final PushSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = PushSettingsLambda5ClickListener.changeQuickRedirect;
        // The early return makes the patched and unpatched paths mutually exclusive for a single
        // click.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "d9b5668db19de008092925f311455cd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "d9b5668db19de008092925f311455cd8");
            return;
        }
        this.activity._lambda$onCreate$5$PushSettingsActivity(view);
    }
}
