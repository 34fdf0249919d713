/*
 * Sends clicks on the push-permission entry of AbnormalCheckActivity to its handler. A PatchProxy
 * check comes first and may divert the click to a replacement before the activity is touched.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds a strong reference to AbnormalCheckActivity while the view keeps this listener. Each click
 * goes to onPushPermissionClick.
 */
public final class AbnormalCheckPushPermissionListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Assigned once from the constructor argument. Because it is final, one listener instance is
     * bound to one activity for its whole life.
     */
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckPushPermissionListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckPushPermissionListener.changeQuickRedirect;
        // Checking isSupport first lets a replacement fully own the click. Without the return,
        // both the replacement and onPushPermissionClick would run.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "ce9919518622671225545ab013a868f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "ce9919518622671225545ab013a868f5");
            return;
        }
        this.activity.onPushPermissionClick(view);
    }
}
