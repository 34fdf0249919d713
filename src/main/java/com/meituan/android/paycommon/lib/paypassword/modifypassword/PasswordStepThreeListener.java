/*
 * Sends SafePasswordView's animation-finished event to a ModifyPasswordFragment instance. create
 * wraps one fragment. onAnimationFinish calls that fragment's onPasswordInput, the same call made
 * by the old-password and step two listeners. Both methods let PatchProxy take the call before
 * running their own code.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordStepThreeListener implements SafePasswordView.OnAnimationFinishListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment receiving the callback; assigned once in the constructor.
     */
    private final ModifyPasswordFragment fragment;

    public PasswordStepThreeListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(ModifyPasswordFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "bdd21251a5d6dfc210c70c19e4f074ad", 4611686018427387904L)) {
            // On a redirect the returned object is cast to the listener interface, so whatever the
            // redirect returns must implement it.
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "bdd21251a5d6dfc210c70c19e4f074ad");
        }
        return new PasswordStepThreeListener(fragment);
    }

    @Override
    public void onAnimationFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cdba0d114b5a5498be65573e0dbd27d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cdba0d114b5a5498be65573e0dbd27d0");
            return;
        }
        // Uses the instance method rather than a static step method, so the fragment alone decides
        // how this input is handled.
        fragment.onPasswordInput();
    }

}
