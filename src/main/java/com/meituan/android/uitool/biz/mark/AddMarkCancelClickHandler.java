/*
 * Adapts a click into a call to PxeAddMarkView.onCloseClick, passing along the mark view this
 * handler was built with. The static create method builds instances. Both create and onClick first
 * ask PatchProxy whether the shared redirect field takes over the call, and run their own body
 * only when it does not.
 */
package com.meituan.android.uitool.biz.mark;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddMarkCancelClickHandler implements View.OnClickListener {
    /**
     * Static hook shared by every instance and by create; PatchProxy.isSupport reads it before
     * either body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and passed as the first argument to onCloseClick, so the static
     * handler knows which mark view to close.
     */
    private final PxeAddMarkView markView;

    public AddMarkCancelClickHandler(PxeAddMarkView markView) {
        this.markView = markView;
    }

    public static View.OnClickListener create(PxeAddMarkView markView) {
        Object[] objArr = {markView};
        ChangeQuickRedirect changeQuickRedirect = AddMarkCancelClickHandler.changeQuickRedirect;
        // A null target and the true flag describe a static call; when supported, the dispatched
        // result is returned in place of a new handler.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "de09b1069c6baebcc176f0248f6bb482", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "de09b1069c6baebcc176f0248f6bb482");
        }
        return new AddMarkCancelClickHandler(markView);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = AddMarkCancelClickHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d936ff0f6e34a9fcda0954e13013836", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d936ff0f6e34a9fcda0954e13013836");
            return;
        }
        // Calls a static method instead of an instance method: the stored mark view goes first and
        // the clicked view second.
        PxeAddMarkView.onCloseClick(markView, view);
    }
}
