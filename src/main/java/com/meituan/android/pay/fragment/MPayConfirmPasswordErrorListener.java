/*
 * Runs MPayConfirmPasswordFragment.onPayErrorClick with a captured fragment and Exception once a
 * SafePasswordView animation finishes. create builds the listener, and the view later calls
 * onAnimationFinish with no arguments. The captured pair is what reaches the fragment. Both
 * methods defer to a Robust hot patch through PatchProxy when one is present.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MPayConfirmPasswordErrorListener implements com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MPayConfirmPasswordFragment fragment;
    /**
     * Stored here because onAnimationFinish takes no arguments; this field is the only way the
     * exception reaches onPayErrorClick.
     */
    private final Exception error;

    public MPayConfirmPasswordErrorListener(MPayConfirmPasswordFragment fragment, Exception error) {
        this.fragment = fragment;
        this.error = error;
    }

    public static com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener create(MPayConfirmPasswordFragment fragment, Exception error) {
        Object[] objArr = {fragment, error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static dispatch with a null target and the static flag true; a patched factory's result
        // is returned instead of a new listener.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e534ba360ff3c9ad075e226ac30af02d", 4611686018427387904L)) {
            return (com.meituan.android.paycommon.lib.widgets.SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e534ba360ff3c9ad075e226ac30af02d");
        }
        MPayConfirmPasswordErrorListener mPayConfirmPasswordErrorListener = new MPayConfirmPasswordErrorListener(fragment, error);
        return mPayConfirmPasswordErrorListener;
    }

    @Override
    public void onAnimationFinish() {
        // Empty argument array because onAnimationFinish has no parameters, while the patch check
        // still needs an array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36371731250e11e46c567e9bc6b7ce63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36371731250e11e46c567e9bc6b7ce63");
        } else {
            MPayConfirmPasswordFragment.onPayErrorClick(this.fragment, this.error);
        }
    }
}
