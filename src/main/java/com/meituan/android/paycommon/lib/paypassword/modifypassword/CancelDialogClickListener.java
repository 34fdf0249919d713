/*
 * Turns a dialog button click into a call on ModifyPasswordFragment. create binds a new listener
 * to one fragment. onClick passes that fragment, the dialog and the button index to the fragment's
 * static onCancelDialogClick. Before their own bodies, both methods let PatchProxy decide whether
 * changeQuickRedirect takes the call.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Static, so one redirect covers create and every instance; like any static reference field it
     * starts as null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every click; set once in the constructor and final after that.
     */
    private final ModifyPasswordFragment fragment;

    public CancelDialogClickListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(ModifyPasswordFragment fragment) {
        // The null receiver and true flag mark a static call; when the redirect takes it, the
        // listener it returns is used and no new instance is built.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "0fd8169d1a77bec9de4eecf2d7bacc97", 4611686018427387904L)) {
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "0fd8169d1a77bec9de4eecf2d7bacc97");
        }
        return new CancelDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "5702085536a1e9065b041ceab66e7370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "5702085536a1e9065b041ceab66e7370");
            return;
        }
        // Both dialog and which are passed through unchanged, so the fragment's static method
        // alone decides what a cancel click does.
        ModifyPasswordFragment.onCancelDialogClick(fragment, dialog, which);
    }

}
