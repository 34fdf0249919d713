/*
 * Turns a click into a call to PxeAddMarkView.onDismissClick on the mark view captured at
 * construction. Instances come from the static create method. Before create or onClick runs its
 * own body, PatchProxy checks the shared redirect field and may dispatch the call elsewhere. In
 * that case the dispatched result stands in for the local work.
 */
package com.meituan.android.uitool.biz.mark;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddMarkClickHandler implements View.OnClickListener {
    /**
     * Shared by all instances and the static factory; each method below passes it to PatchProxy
     * before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final PxeAddMarkView markView;

    public AddMarkClickHandler(PxeAddMarkView PxeAddMarkView) {
        markView = PxeAddMarkView;
    }

    public static View.OnClickListener create(PxeAddMarkView markView) {
        Object[] objArr = {markView};
        ChangeQuickRedirect changeQuickRedirect = AddMarkClickHandler.changeQuickRedirect;
        // The true flag and null receiver mark create as static; a supported redirect supplies the
        // listener that is returned.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f11641310563e71e864b55e8d7d2dcf2", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f11641310563e71e864b55e8d7d2dcf2");
        }
        return new AddMarkClickHandler(markView);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = AddMarkClickHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "89554ce17ab502162ee0641b276b36d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "89554ce17ab502162ee0641b276b36d5");
            return;
        }
        // Although the class is a click handler, the forwarded call is onDismissClick, with the
        // stored mark view first and the clicked view second.
        PxeAddMarkView.onDismissClick(markView, view);
    }
}
