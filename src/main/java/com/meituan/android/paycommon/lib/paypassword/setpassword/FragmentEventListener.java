/*
 * Relays the end of a password view's animation to SetPasswordFragment.onInputComplete for the
 * bound fragment. The static create factory and onAnimationFinish each check PatchProxy first, and
 * a registered redirect replaces their body.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentEventListener implements SafePasswordView.OnAnimationFinishListener {
    /**
     * Redirect hook shared by both methods through PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment handed to onInputComplete when the animation ends.
     */
    private final SetPasswordFragment fragment;

    public FragmentEventListener(SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(SetPasswordFragment setPasswordFragment) {
        Object[] objArr = {setPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2ee3cc84d6cfde6a5aa2cb4bb8b8682b", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2ee3cc84d6cfde6a5aa2cb4bb8b8682b");
        }
        // Without a redirect, each call returns a new listener tied to the given fragment.
        return new FragmentEventListener(setPasswordFragment);
    }

    @Override // com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener
    public void onAnimationFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57a1ad1296cfd7cbfaa3100e0d3e2016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57a1ad1296cfd7cbfaa3100e0d3e2016");
        } else {
            // Runs only when PatchProxy did not handle the call.
            SetPasswordFragment.onInputComplete(this.fragment);
        }
    }
}
