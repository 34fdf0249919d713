/*
 * Relays the end of a password view's animation to SetPasswordFragment.onFirstSetComplete, the
 * static handler used when the first entry finishes. The create factory and onAnimationFinish both
 * let a registered PatchProxy redirect replace their body.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FirstSetCompleteListener implements SafePasswordView.OnAnimationFinishListener {
    /**
     * Static hook that PatchProxy.isSupport consults. A supported call returns or runs the
     * redirect's result instead of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment passed as the sole argument to the static handler.
     */
    private final SetPasswordFragment fragment;

    public FirstSetCompleteListener(SetPasswordFragment setPasswordFragment) {
        this.fragment = setPasswordFragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(SetPasswordFragment setPasswordFragment) {
        Object[] objArr = {setPasswordFragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc2f64db087e3f5963f7004ef0146567", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc2f64db087e3f5963f7004ef0146567");
        }
        // Without a redirect, create returns a new listener per call.
        return new FirstSetCompleteListener(setPasswordFragment);
    }

    @Override // com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener
    public void onAnimationFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29a0d39d15a2b3ce2bb871658b976c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29a0d39d15a2b3ce2bb871658b976c78");
        } else {
            // Runs only when no redirect took the call. It goes through a static method that takes
            // the fragment, not an instance method.
            SetPasswordFragment.onFirstSetComplete(this.fragment);
        }
    }
}
