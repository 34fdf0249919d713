/*
 * Same bridge as the cancel listener, but clicks go to the fragment's static onConfirmDialogClick.
 * create wraps one ModifyPasswordFragment, and onClick forwards the dialog and button index to it.
 * PatchProxy is asked first in each method and may replace the local body.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the fragment for the listener's lifetime, so the listener keeps it reachable while the
     * dialog keeps the listener.
     */
    private final ModifyPasswordFragment fragment;

    public ConfirmDialogClickListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(ModifyPasswordFragment fragment) {
        // If isSupport reports the redirect handles this static call, accessDispatch's result is
        // cast and returned, and the constructor below is skipped.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "201c00491a26b4100e67dd60f47117bb", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "201c00491a26b4100e67dd60f47117bb");
        }
        return new ConfirmDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is boxed into the argument array because the redirect receives every argument as
        // an Object.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a850674c82c39f45f435767222690edf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a850674c82c39f45f435767222690edf");
            return;
        }
        // The fragment is passed explicitly because onConfirmDialogClick is static and has no
        // receiver of its own.
        ModifyPasswordFragment.onConfirmDialogClick(fragment, dialog, which);
    }

}
