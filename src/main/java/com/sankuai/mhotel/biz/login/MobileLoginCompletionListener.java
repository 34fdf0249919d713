/*
 * When the countdown button finishes counting down, re-enables the fragment's send button through
 * enableSendButton.
 */
package com.sankuai.mhotel.biz.login;

import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 手机号登录倒计时完成监听器
 */
public final class MobileLoginCompletionListener implements CountdownButton.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment whose send button is re-enabled; it is held strongly by this listener.
     */
    private final EPassportMobileLoginFragment fragment;

    public MobileLoginCompletionListener(EPassportMobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // onComplete takes no arguments, so the PatchProxy argument array is empty.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4ee3ba2af5058cb82f3e983badb9d58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4ee3ba2af5058cb82f3e983badb9d58");
            return;
        }
        this.fragment.enableSendButton();
    }
}
