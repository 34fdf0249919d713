/*
 * Animation-finished listener for SafePasswordView that calls onInputFinished on the
 * MPaySetPasswordFragment it was created with, after a PatchProxy redirect check on the static
 * changeQuickRedirect. SetPasswordInputChangedListener makes the same call, so either class
 * produces the same effect when its animation ends.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetPasswordInputFinishedListener implements SafePasswordView.OnAnimationFinishListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MPaySetPasswordFragment fragment;

    public SetPasswordInputFinishedListener(MPaySetPasswordFragment mPaySetPasswordFragment) {
        this.fragment = mPaySetPasswordFragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(MPaySetPasswordFragment mPaySetPasswordFragment) {
        Object[] objArr = new Object[]{mPaySetPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect = SetPasswordInputFinishedListener.changeQuickRedirect;
        // Returns a new listener on each call unless a redirect supplies one, so listeners
        // attached to different views are independent objects.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0c0631395ac2a331e3fe27527affe16", 4611686018427387904L) ? (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0c0631395ac2a331e3fe27527affe16") : new SetPasswordInputFinishedListener(mPaySetPasswordFragment);
    }

    @Override
    public void onAnimationFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SetPasswordInputFinishedListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1aff3b3909fb45d4ee59d47e7683bdef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1aff3b3909fb45d4ee59d47e7683bdef");
        } else {
            // Runs each time the animation ends; nothing here prevents a second call if the event
            // fires twice.
            this.fragment.onInputFinished();
        }
    }
}
