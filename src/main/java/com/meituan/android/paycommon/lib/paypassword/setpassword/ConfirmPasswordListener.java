/*
 * Turns the end of a password view's animation into a call to the set-password fragment's
 * onPasswordComplete. Both create and onAnimationFinish first ask PatchProxy whether a redirect is
 * registered on changeQuickRedirect. If one is, its result is used and the local body is skipped.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmPasswordListener implements SafePasswordView.OnAnimationFinishListener {
    /**
     * Static redirect hook read by PatchProxy.isSupport in every method of this class. When it
     * supports a call, that method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment that gets the completion call. It is fixed at construction.
     */
    private final SetPasswordFragment fragment;

    public ConfirmPasswordListener(SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(SetPasswordFragment setPasswordFragment) {
        Object[] objArr = {setPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8fc8fa11c41b10739ab6146df87f9ddf", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8fc8fa11c41b10739ab6146df87f9ddf");
        }
        // Without a redirect, each call builds a new listener bound to the given fragment. Nothing
        // is cached.
        return new ConfirmPasswordListener(setPasswordFragment);
    }

    @Override // com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener
    public void onAnimationFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d453e4048552ca3c1fdab4f01e85955", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d453e4048552ca3c1fdab4f01e85955");
        } else {
            // Same effect as ResetPasswordListener.onAnimationFinish: both end in
            // onPasswordComplete on the bound fragment.
            this.fragment.onPasswordComplete();
        }
    }
}
