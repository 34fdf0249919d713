/*
 * Provides one shared View.OnClickListener, INSTANCE, that forwards each click to
 * LoginUtils.handleViewClick; showLoginErrorDialog uses it as the negative button handler.
 */
package com.meituan.passport.utils;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NoOpClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds no state, so this single instance is shared by every dialog.
     */
    public static final View.OnClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "253b9d8a87749ffd1a0c20767495b83b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "253b9d8a87749ffd1a0c20767495b83b");
        } else {
            LoginUtils.handleViewClick(v);
        }
    }
}
