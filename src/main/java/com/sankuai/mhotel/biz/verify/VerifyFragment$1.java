package com.sankuai.mhotel.biz.verify;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.component.CodeEditText;

/**
 * Watches the code field. A complete code starts verifyCode, and an incomplete one undoes the
 * shown result.
 */
public final class VerifyFragment$1 implements CodeEditText.OnCodeCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyFragment fragment;

    public VerifyFragment$1(VerifyFragment verifyFragment) {
        this.fragment = verifyFragment;
    }

    @Override
    public final void onCodeIncomplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70d343fc44c5bae7d3bbfae46c72be89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70d343fc44c5bae7d3bbfae46c72be89", new Class[0], Void.TYPE);
            return;
        }
        // Resets the panel: progress off, code null, button off, tip INVISIBLE (4), panel GONE
        // (8). The pending request is then cancelled so a late answer cannot refill the panel.
        VerifyFragment.setProgressShown(this.fragment, false);
        VerifyFragment.clearCode(this.fragment, (String) null);
        VerifyFragment.getVerifyButton(this.fragment).setEnabled(false);
        VerifyFragment.getVerifyTipView(this.fragment).setVisibility(4);
        VerifyFragment.getDialogLayout(this.fragment).setVisibility(8);
        this.fragment.cancelVerify();
    }

    @Override
    public final void onCodeComplete(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "17e0fa69acfc22f3af3ca619d33b0980", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "17e0fa69acfc22f3af3ca619d33b0980", new Class[]{String.class}, Void.TYPE);
        } else {
            this.fragment.verifyCode(code);
        }
    }
}
