/*
 * Forwards each click on its view to EPassportMobileLoginFragment.sendSmsCode.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 手机号登录页点击监听器
 */
public final class MobileLoginClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment that sends the code; it is held strongly for as long as the listener lives.
     */
    private final EPassportMobileLoginFragment fragment;

    public MobileLoginClickListener(EPassportMobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be93314481ace59fb0bea1214d4c9297", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be93314481ace59fb0bea1214d4c9297");
            return;
        }
        this.fragment.sendSmsCode(v);
    }
}
