/*
 * Shares one stateless instance that forwards dialog clicks to
 * VerifyPswToBindCardFragment.handleAlertConfirmClick, passing only the dialog and the button id.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shared listener with no fragment. It differs from VerifyPswToBindCardDefaultDialogListener only
 * in calling handleAlertConfirmClick.
 */
public final class VerifyPswToBindCardSingletonDialogListener implements android.content.DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Created eagerly, so getInstance always returns the same object; it can be attached to many
     * dialogs at once because it holds no per-dialog fields.
     */
    private static final VerifyPswToBindCardSingletonDialogListener instance
            = new VerifyPswToBindCardSingletonDialogListener();

    public static android.content.DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch is installed it handles the click, and handleAlertConfirmClick is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7dc56a32e6f9cca3d1d5708fd3414d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7dc56a32e6f9cca3d1d5708fd3414d2");
        } else {
            VerifyPswToBindCardFragment.handleAlertConfirmClick(dialog, which);
        }
    }
}
