/*
 * Calls MPayConfirmPasswordFragment.notifyPasswordMismatch on a captured fragment after a
 * SafePasswordView animation ends. It has the same shape as MPayConfirmPasswordErrorListener but
 * carries no error, so the fragment is the only state passed from create to onAnimationFinish.
 * PatchProxy is checked first in both methods, and an installed Robust patch replaces the body.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MPayConfirmPasswordListener implements com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held as a strong reference for the listener's lifetime, so the fragment stays reachable for
     * as long as the view keeps this listener.
     */
    private final MPayConfirmPasswordFragment fragment;

    public MPayConfirmPasswordListener(MPayConfirmPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener create(MPayConfirmPasswordFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static dispatch: null target, static flag true, and a patched result is cast and
        // returned without building a listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ff228d229cd7ae10dcfcd9bfc413feff", 4611686018427387904L)) {
            return (com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ff228d229cd7ae10dcfcd9bfc413feff");
        }
        MPayConfirmPasswordListener mPayConfirmPasswordListener = new MPayConfirmPasswordListener(fragment);
        return mPayConfirmPasswordListener;
    }

    @Override
    public void onAnimationFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e96770d7394f943804ab215df7a3fbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e96770d7394f943804ab215df7a3fbf");
        } else {
            // Static helper that takes the fragment explicitly; nothing from the view is
            // forwarded.
            MPayConfirmPasswordFragment.notifyPasswordMismatch(this.fragment);
        }
    }
}
