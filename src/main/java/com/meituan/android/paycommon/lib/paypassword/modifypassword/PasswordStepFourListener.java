/*
 * Links the end of a SafePasswordView animation to the fragment's fourth-step handling. create
 * binds a listener to one ModifyPasswordFragment. onAnimationFinish passes that fragment to the
 * static onStepFourInput. Each method checks PatchProxy first, and a redirect replaces its body.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordStepFourListener implements SafePasswordView.OnAnimationFinishListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Carried into the static call at each animation finish, since the listener has no other link
     * to the fragment.
     */
    private final ModifyPasswordFragment fragment;

    public PasswordStepFourListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(ModifyPasswordFragment fragment) {
        // Static factory; a redirect can supply the listener instead of the constructor.
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "037ac05e2e648ca21895da5144b6388e", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "037ac05e2e648ca21895da5144b6388e");
        }
        return new PasswordStepFourListener(fragment);
    }

    @Override
    public void onAnimationFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b2ca8d22fb32fe1192d2f4098e3da77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b2ca8d22fb32fe1192d2f4098e3da77");
            return;
        }
        // Static dispatch with the fragment as argument. It differs from the step two and step
        // three listeners, which call onPasswordInput on the instance.
        ModifyPasswordFragment.onStepFourInput(fragment);
    }

}
