/*
 * Turns a click on any view into a call to the bound BaseBottomDialogFragment's onBackClick,
 * passing the clicked view along.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BottomDialogClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, so each listener instance only ever reports to the one dialog
     * fragment it was built with.
     */
    private final BaseBottomDialogFragment fragment;

    public BottomDialogClickListener(BaseBottomDialogFragment baseBottomDialogFragment) {
        this.fragment = baseBottomDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A replacement registered through changeQuickRedirect handles the click instead, and
        // onBackClick is then skipped for that click.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40b2e00ad52dcdae30161003b1d16968", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40b2e00ad52dcdae30161003b1d16968");
        } else {
            this.fragment.onBackClick(view);
        }
    }
}
