/*
 * Forwards SafePasswordView's animation-finished event to ModifyPasswordFragment.onPasswordInput
 * on one fragment instance. create builds the listener. onAnimationFinish makes the call, after
 * PatchProxy has had the chance to take it through changeQuickRedirect. It behaves the same as the
 * step three and old-password listeners.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordStepTwoListener implements SafePasswordView.OnAnimationFinishListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound at construction; the listener never switches fragments.
     */
    private final ModifyPasswordFragment fragment;

    public PasswordStepTwoListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(ModifyPasswordFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "e07d519c7fd1abeb2c48b28ca5935fd6", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "e07d519c7fd1abeb2c48b28ca5935fd6");
        }
        // Without a redirect, each call builds a separate listener, even for the same fragment.
        return new PasswordStepTwoListener(fragment);
    }

    @Override
    public void onAnimationFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a67ff75618a4cf7dabdebbfefa1d484a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a67ff75618a4cf7dabdebbfefa1d484a");
            return;
        }
        // Same instance-method target as the step three listener. Which step is in progress is
        // left to the fragment to work out.
        fragment.onPasswordInput();
    }

}
