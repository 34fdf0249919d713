/*
 * Forwards a view click to the given PermissionDialogFragment's onCancelClick, which dismisses the
 * dialog and then calls onDenied; the dialog wraps it in StatisticsClickListener for its cancel
 * button.
 */
package com.sankuai.android.share.common;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PermissionDialogFragment fragment;

    public CancelClickListener(PermissionDialogFragment permissionDialogFragment) {
        this.fragment = permissionDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a PatchProxy replacement is registered it takes the click instead, and the fragment
        // is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d18eeaa208acc7fea6631b854fa91ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d18eeaa208acc7fea6631b854fa91ae");
        } else {
            this.fragment.onCancelClick(view);
        }
    }
}
