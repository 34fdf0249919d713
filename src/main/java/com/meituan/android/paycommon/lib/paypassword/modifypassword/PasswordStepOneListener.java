/*
 * Passes the end of a SafePasswordView animation to the fragment's first-step handler. The
 * listener built by create holds one ModifyPasswordFragment. onAnimationFinish hands that fragment
 * to the static onStepOneInput. PatchProxy is consulted before each body and may take the call
 * over.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordStepOneListener implements SafePasswordView.OnAnimationFinishListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final reference, so one listener always reports to the fragment it was created for.
     */
    private final ModifyPasswordFragment fragment;

    public PasswordStepOneListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(ModifyPasswordFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "bd4b425e4ae37597c1bbb789da08d662", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "bd4b425e4ae37597c1bbb789da08d662");
        }
        return new PasswordStepOneListener(fragment);
    }

    @Override
    public void onAnimationFinish() {
        // When isSupport returns true, accessDispatch runs in place of this method and the return
        // skips the forward below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "304e0001a8a60274eac58d2dec23cbe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "304e0001a8a60274eac58d2dec23cbe3");
            return;
        }
        // The fragment is given as an argument because onStepOneInput is static.
        ModifyPasswordFragment.onStepOneInput(fragment);
    }

}
