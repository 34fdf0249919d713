/*
 * Listener for SafePasswordView's animation-finished event that tells the captured
 * MPaySetPasswordFragment to run onInputFinished. Unlike the click listeners here, it calls an
 * instance method on the fragment directly rather than a static helper. The event itself carries
 * no arguments.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetPasswordInputChangedListener implements SafePasswordView.OnAnimationFinishListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MPaySetPasswordFragment fragment;

    public SetPasswordInputChangedListener(MPaySetPasswordFragment mPaySetPasswordFragment) {
        this.fragment = mPaySetPasswordFragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(MPaySetPasswordFragment mPaySetPasswordFragment) {
        Object[] objArr = new Object[]{mPaySetPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect = SetPasswordInputChangedListener.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bf270fce31f4783472357f24cfb4435e", 4611686018427387904L) ? (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bf270fce31f4783472357f24cfb4435e") : new SetPasswordInputChangedListener(mPaySetPasswordFragment);
    }

    @Override
    public void onAnimationFinish() {
        // An empty argument array still goes to PatchProxy, because the redirect check takes the
        // arguments even when the callback has none.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SetPasswordInputChangedListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "44877e7690c5af4cc534aa3cf84c1f76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "44877e7690c5af4cc534aa3cf84c1f76");
        } else {
            // Dereferences the field, so a null fragment passed to create throws
            // NullPointerException when the animation ends, not when the listener is made.
            this.fragment.onInputFinished();
        }
    }
}
