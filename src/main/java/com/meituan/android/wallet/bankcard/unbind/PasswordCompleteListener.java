/*
 * Animation-finish callback that clears the password input of one UnBindBankCardFragment when the
 * password view reports its animation has ended. The fragment installs it through create after a
 * PayException, so the typed digits are wiped only once that animation has played rather than at
 * once.
 */
package com.meituan.android.wallet.bankcard.unbind;

import com.meituan.android.paycommon.lib.widgets.SafePasswordView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordCompleteListener implements SafePasswordView.OnAnimationFinishListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fragment whose clearInput is called; held for as long as this listener lives.
     */
    private final UnBindBankCardFragment fragment;

    public PasswordCompleteListener(UnBindBankCardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Factory used by the fragment; when the PatchProxy check reports support, the dispatched
     * result is returned instead of a new listener.
     */
    public static SafePasswordView.OnAnimationFinishListener create(UnBindBankCardFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true,
                "bd2d5fd6839280c3f0ee84670e352ae7", 4611686018427387904L)) {
            return (SafePasswordView.OnAnimationFinishListener) PatchProxy.accessDispatch(new Object[]{fragment}, null,
                    changeQuickRedirect, true, "bd2d5fd6839280c3f0ee84670e352ae7");
        }
        return new PasswordCompleteListener(fragment);
    }

    @Override
    public void onAnimationFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "71828578d7db035c0f7d594e690a870f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "71828578d7db035c0f7d594e690a870f");
            return;
        }
        fragment.clearInput();
    }
}
