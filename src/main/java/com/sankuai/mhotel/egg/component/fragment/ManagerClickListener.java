/*
 * Turns a click on any view into a call to the bound BaseManagerFragment's closeDialog, passing
 * the clicked view along.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ManagerClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, so each listener instance only ever acts on the one manager
     * fragment it was built with.
     */
    private final BaseManagerFragment fragment;

    public ManagerClickListener(BaseManagerFragment baseManagerFragment) {
        this.fragment = baseManagerFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A replacement registered through changeQuickRedirect handles the click instead, and
        // closeDialog is then skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "025d2a162dd746d4b530010b7e994b79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "025d2a162dd746d4b530010b7e994b79");
        } else {
            this.fragment.closeDialog(view);
        }
    }
}
