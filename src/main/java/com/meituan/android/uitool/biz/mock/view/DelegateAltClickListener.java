/*
 * Adapts a SuccessDialog to a View.OnClickListener, so that each click goes to the dialog's static
 * onPositiveClick along with the clicked view. The dialog reference is set once in the constructor
 * and kept for the listener's whole life.
 */
package com.meituan.android.uitool.biz.mock.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelegateAltClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SuccessDialog dialog;

    public DelegateAltClickListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Factory for the listener. If PatchProxy reports support for this key, the listener comes
     * from accessDispatch; otherwise a new instance wraps the given dialog.
     */
    public static View.OnClickListener create(SuccessDialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4ffbb337c5ff996d20e8d6b4a0782a12", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4ffbb337c5ff996d20e8d6b4a0782a12");
        }
        return new DelegateAltClickListener(dialog);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This uses the same PatchProxy gate as create, and the click reaches the dialog's
        // positive handler only when the gate declines.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f1ae1cace7d2fb78efd1e213ae9c705f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f1ae1cace7d2fb78efd1e213ae9c705f");
        } else {
            SuccessDialog.onPositiveClick(dialog, view);
        }
    }
}
