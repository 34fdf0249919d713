/*
 * Delegates clicks to PushSettingsActivity._lambda$onCreate$6$PushSettingsActivity with the
 * clicked view, after first letting PatchProxy decide whether a replacement for this onClick
 * handles the click.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsLambda6ClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Bound once in the constructor. The listener keeps this reference for as long as any view
     * holds the listener.
     */
    private final PushSettingsActivity activity;
    
    public PushSettingsLambda6ClickListener(final PushSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = PushSettingsLambda6ClickListener.changeQuickRedirect;
        // If isSupport is true, accessDispatch receives the argument array and onClick returns
        // before the activity method is reached.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "c51fcc25323ed34c6347bd85ff7dcf76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "c51fcc25323ed34c6347bd85ff7dcf76");
            return;
        }
        this.activity._lambda$onCreate$6$PushSettingsActivity(view);
    }
}
