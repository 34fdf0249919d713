/*
 * Connects SafePasswordView's animation-finished callback to ModifyPasswordFragment. create binds
 * one listener to one fragment. When the view reports that its animation has finished,
 * onAnimationFinish calls the fragment's instance method onPasswordInput. As elsewhere, PatchProxy
 * is checked before each body runs.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OldPasswordInputListener implements SafePasswordView.OnAnimationFinishListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment whose onPasswordInput is invoked; fixed when the listener is built.
     */
    private final ModifyPasswordFragment fragment;

    public OldPasswordInputListener(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static SafePasswordView.OnAnimationFinishListener create(ModifyPasswordFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "7f18883eb08432886d961b945fe9e156", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "7f18883eb08432886d961b945fe9e156");
        }
        return new OldPasswordInputListener(fragment);
    }

    @Override
    public void onAnimationFinish() {
        // An empty argument array is passed because onAnimationFinish takes no parameters.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fca52cd68145dc3a70ca5b730c5c414f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fca52cd68145dc3a70ca5b730c5c414f");
            return;
        }
        // Calls the instance method directly, the same target as the step two and step three
        // listeners. The step one and step four listeners instead go through static fragment
        // methods.
        fragment.onPasswordInput();
    }

}
