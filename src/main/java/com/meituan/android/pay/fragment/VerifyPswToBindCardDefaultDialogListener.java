/*
 * Stateless DialogInterface listener that forwards the dialog and button id to
 * VerifyPswToBindCardFragment.handleRetryClick. No fragment is captured, so a single shared
 * instance is handed out.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyPswToBindCardDefaultDialogListener implements android.content.DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Built when the class loads, so getInstance always returns this same object.
     */
    private static final VerifyPswToBindCardDefaultDialogListener instance
            = new VerifyPswToBindCardDefaultDialogListener();

    public static android.content.DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        Object[] objArr = {dialog, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Instance dispatch uses this as the target even though the object holds no state; a patch
        // here replaces the call to handleRetryClick.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20bb24829e77e36d179e35cdc9771c27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20bb24829e77e36d179e35cdc9771c27");
        } else {
            VerifyPswToBindCardFragment.handleRetryClick(dialog, which);
        }
    }
}
