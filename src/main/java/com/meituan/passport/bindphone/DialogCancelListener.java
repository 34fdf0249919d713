/*
 * Handles a click on a dialog button by passing the held Activity, the dialog and the clicked
 * button index to BaseBindPhoneFragment.finishActivity, which decides what follows. The listener
 * keeps no other state.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction and passed on unchanged with every click.
     */
    private final Activity activity;

    public DialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Object[] objArr = {dialogInterface, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect registered in changeQuickRedirect, the call
        // goes to accessDispatch with the same arguments and finishActivity is not reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d06afce24861ecd20e262e638a95186", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d06afce24861ecd20e262e638a95186");
            return;
        }
        BaseBindPhoneFragment.finishActivity(this.activity, dialogInterface, i);
    }
}
