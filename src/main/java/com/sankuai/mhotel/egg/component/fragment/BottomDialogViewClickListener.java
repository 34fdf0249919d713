/*
 * Turns a click on any view into a call to the bound BaseBottomDialogFragment's onCloseClick,
 * passing the clicked view along.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BottomDialogViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, so each listener instance only ever reports to the one dialog
     * fragment it was built with.
     */
    private final BaseBottomDialogFragment fragment;

    public BottomDialogViewClickListener(BaseBottomDialogFragment baseBottomDialogFragment) {
        this.fragment = baseBottomDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A replacement registered through changeQuickRedirect handles the click instead, and
        // onCloseClick is then skipped for that click.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "190dbcdc8e99eaba05bd494f588cf65a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "190dbcdc8e99eaba05bd494f588cf65a");
        } else {
            this.fragment.onCloseClick(view);
        }
    }
}
