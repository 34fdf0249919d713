/*
 * Clears the password input of a captured VerifyPswToBindCardFragment when a SafePasswordView
 * animation ends. Unlike the sibling listeners, it calls an instance method, clearInput, directly
 * on the fragment rather than a static helper. create binds the fragment and onAnimationFinish
 * acts on it. Both first let PatchProxy hand control to a Robust patch.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * When the SafePasswordView reports that input is finished, this runs the bound fragment's
 * clearInput, so the password can be typed again. No value is passed along.
 */
public final class VerifyPswToBindCardPasswordListener implements com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must be non-null by the time the animation finishes, since clearInput is invoked on it
     * directly.
     */
    private final VerifyPswToBindCardFragment fragment;

    public VerifyPswToBindCardPasswordListener(VerifyPswToBindCardFragment fragment) {
        this.fragment = fragment;
    }

    public static com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener create(VerifyPswToBindCardFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7e07cd59766560eb7e346f5e061ec24e", 4611686018427387904L)) {
            return (com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7e07cd59766560eb7e346f5e061ec24e");
        }
        VerifyPswToBindCardPasswordListener verifyPswToBindCardPasswordListener = new VerifyPswToBindCardPasswordListener(fragment);
        return verifyPswToBindCardPasswordListener;
    }

    @Override
    public void onAnimationFinish() {
        // Empty array because the callback has no parameters, while the patch check still needs
        // one.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3dc41255ce993180652261b6649e2e17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3dc41255ce993180652261b6649e2e17");
        } else {
            // Runs on the fragment bound in create; the view supplies no value here.
            this.fragment.clearInput();
        }
    }
}
