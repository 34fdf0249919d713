/*
 * Adapts a VerifyPasswordFragment to DialogInterface.OnClickListener: every button press is
 * passed, together with the fragment, to VerifyPasswordFragment.onDialogClick, which receives the
 * dialog and the pressed button index.
 */
package com.meituan.android.pay.fragment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyPasswordClickListener implements DialogInterface.OnClickListener {
    /**
     * When PatchProxy.isSupport finds a replacement registered here, accessDispatch runs it
     * instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final VerifyPasswordFragment fragment;

    public VerifyPasswordClickListener(VerifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static factory, so PatchProxy receives a null target and the static flag true.
     */
    public static DialogInterface.OnClickListener createClickListener(VerifyPasswordFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "86bbaf0cf6bffaad4a114d0bf697ef90", 4611686018427387904L))
            return (DialogInterface.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "86bbaf0cf6bffaad4a114d0bf697ef90");
        else
            return new VerifyPasswordClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The int button index is boxed into an Integer because PatchProxy takes its arguments as
        // an Object array.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "7f592401cf2fecb02567bb50db3b9cc5", 4611686018427387904L))
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "7f592401cf2fecb02567bb50db3b9cc5");
        else
            VerifyPasswordFragment.onDialogClick(fragment, dialog, which);
    }

}
