/*
 * Routes push-permission clicks to the activity, letting a PatchProxy patch take the call first
 * when one is present.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that holds the AbnormalCheckActivity it was built with and forwards every click,
 * with its view, to onPushPermissionClick.
 */
public final class PushPermissionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor, so every click reaches the same activity.
     */
    private final AbnormalCheckActivity activity;

    public PushPermissionClickListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onClick(View view) {
        // The view goes into PatchProxy's argument array, so a patch receives the same argument
        // the activity would.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce9919518622671225545ab013a868f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce9919518622671225545ab013a868f5");
            // Returning here skips onPushPermissionClick, so a patched click never reaches the
            // activity.
            return;
        }
        this.activity.onPushPermissionClick(view);
    }
}
