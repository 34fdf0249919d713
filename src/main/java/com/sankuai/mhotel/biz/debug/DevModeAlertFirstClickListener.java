/*
 * Click listener that forwards each click to a method on the DevModeActivity it was built with,
 * after the PatchProxy redirect check.
 */
package com.sankuai.mhotel.biz.debug;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DevModeAlertFirstClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; the listener holds no other state.
     */
    private final DevModeActivity activity;

    public DevModeAlertFirstClickListener(DevModeActivity devModeActivity) {
        this.activity = devModeActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21caf32911eae0fd75460e065e26ed8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21caf32911eae0fd75460e065e26ed8a");
            return;
        }
        // The view is passed through unchanged, so the activity method receives the clicked view.
        this.activity._lambda$showAlertDialog$11$DevModeActivity(view);
    }
}
