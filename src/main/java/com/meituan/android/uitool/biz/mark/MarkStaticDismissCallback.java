/*
 * A stateless dismiss listener shared through one static instance. Each dismissal is passed to
 * PxeMarkFragment.handleDismiss with only the dialog and no fragment, unless PatchProxy redirects
 * it.
 */
package com.meituan.android.uitool.biz.mark;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkStaticDismissCallback implements DialogInterface.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance always returns this same object, although
     * the public constructor still allows other instances.
     */
    private static final MarkStaticDismissCallback instance = new MarkStaticDismissCallback();

    public MarkStaticDismissCallback() {
    }

    public static DialogInterface.OnDismissListener getInstance() {
        return instance;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "319b256d9b2b1559381b605ff662ee17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "319b256d9b2b1559381b605ff662ee17");
        } else {
            PxeMarkFragment.handleDismiss(dialogInterface);
        }
    }
}
