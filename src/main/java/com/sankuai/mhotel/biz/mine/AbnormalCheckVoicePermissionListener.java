/*
 * Delegates clicks on the voice-permission entry to AbnormalCheckActivity, passing the view it
 * received. Before delegating, PatchProxy is asked whether a replacement for this onClick should
 * handle the event instead.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds a strong reference to AbnormalCheckActivity while the view keeps this listener. Each click
 * goes to onVoicePermissionClick.
 */
public final class AbnormalCheckVoicePermissionListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Only the constructor writes this field. A null value is not checked here and would surface
     * as an exception on the first click.
     */
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckVoicePermissionListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckVoicePermissionListener.changeQuickRedirect;
        // isSupport decides between the two paths. On true, accessDispatch gets the array holding
        // the view and the method returns before onVoicePermissionClick.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "fa21bb171c55fdd25985d1e07e3f49c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "fa21bb171c55fdd25985d1e07e3f49c9");
            return;
        }
        this.activity.onVoicePermissionClick(view);
    }
}
