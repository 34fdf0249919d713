/*
 * Forwards a view click to the given PermissionDialogFragment's onConfirmClick, which either calls
 * a settings listener or opens permission settings; the dialog wraps it in StatisticsClickListener
 * for its confirm button.
 */
package com.sankuai.android.share.common;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PermissionDialogFragment fragment;

    public ConfirmClickListener(PermissionDialogFragment permissionDialogFragment) {
        this.fragment = permissionDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a PatchProxy replacement is registered it takes the click instead, and the fragment
        // is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "edaa37eadb03d6d8b550f01fa3dde816", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "edaa37eadb03d6d8b550f01fa3dde816");
        } else {
            this.fragment.onConfirmClick(view);
        }
    }
}
