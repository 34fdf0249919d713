/*
 * Routes clicks from a view set up by PushSettingsActivity into
 * _lambda$onCreate$2$PushSettingsActivity with that view, unless PatchProxy reports a replacement
 * for this onClick.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PushSettingsLambda2ClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Only the constructor assigns it. It is final, so it cannot be swapped after the listener is
     * attached.
     */
    private final PushSettingsActivity activity;
    
    public PushSettingsLambda2ClickListener(final PushSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = PushSettingsLambda2ClickListener.changeQuickRedirect;
        // On a true isSupport result, accessDispatch gets the view inside array, and the return
        // keeps the activity method from also running.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "79ce4a065c2eb479b88025ee626fbcbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "79ce4a065c2eb479b88025ee626fbcbd");
            return;
        }
        this.activity._lambda$onCreate$2$PushSettingsActivity(view);
    }
}
