/*
 * Wraps one Dialog in a View.OnClickListener whose click hands that dialog and the clicked View to
 * the static VerifyBankInfoFragment.onDialogDismissClick. Both create and onClick first try
 * PatchProxy with the static changeQuickRedirect and run their own body only when it declines.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogDismissClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f93310534248b2f9748aca90dca8c71", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f93310534248b2f9748aca90dca8c71");
        }
        // Each call builds a fresh listener; no instance is cached per dialog.
        return new DialogDismissClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The false flag with this as receiver marks an instance call; when the dispatch is taken,
        // the method returns at once and onDialogDismissClick is not reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5e6e5cc30c6f99cb6c40fa73eda61cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5e6e5cc30c6f99cb6c40fa73eda61cf");
            return;
        }
        VerifyBankInfoFragment.onDialogDismissClick(this.dialog, v);
    }
}
