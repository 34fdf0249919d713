/*
 * Relays the end of a password view's animation to the fragment's onPasswordComplete, the same
 * target ConfirmPasswordListener uses. The create factory and onAnimationFinish first let a
 * PatchProxy redirect on changeQuickRedirect handle the call, and skip their body if it does.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResetPasswordListener implements SafePasswordView.OnAnimationFinishListener {
    /**
     * Static hook that PatchProxy checks before either method runs its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment whose onPasswordComplete is called.
     */
    private final SetPasswordFragment fragment;

    public ResetPasswordListener(SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(SetPasswordFragment setPasswordFragment) {
        Object[] objArr = {setPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "25a87a3d22067db6145c7e006d69c7dc", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "25a87a3d22067db6145c7e006d69c7dc");
        }
        // Without a redirect, each call builds a new listener.
        return new ResetPasswordListener(setPasswordFragment);
    }

    @Override // com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener
    public void onAnimationFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1692238bbbb3df817d94274ee56bc0fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1692238bbbb3df817d94274ee56bc0fa");
        } else {
            // Runs only when no redirect handled the call.
            this.fragment.onPasswordComplete();
        }
    }
}
