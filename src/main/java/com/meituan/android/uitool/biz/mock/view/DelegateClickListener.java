/*
 * Adapts a SuccessDialog to a View.OnClickListener, so that each click goes to the dialog's static
 * onNegativeClick along with the clicked view. The dialog reference is final and is set once in
 * the constructor.
 */
package com.meituan.android.uitool.biz.mock.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelegateClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SuccessDialog dialog;

    public DelegateClickListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Factory for the listener. If PatchProxy reports support for this key, accessDispatch
     * supplies the result; otherwise a new instance wraps the given dialog.
     */
    public static View.OnClickListener create(SuccessDialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3925766a9a36d92b7114e67268845925", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3925766a9a36d92b7114e67268845925");
        }
        return new DelegateClickListener(dialog);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes the call, the negative handler is skipped; otherwise the stored
        // dialog and the clicked view go to onNegativeClick.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26718a46189164fe66c520d39e742c73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26718a46189164fe66c520d39e742c73");
        } else {
            SuccessDialog.onNegativeClick(dialog, view);
        }
    }
}
