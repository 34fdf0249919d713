/*
 * Forwards each click on its view to MHotelLoginActivity.onFreeSecretLoginClick.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 登录第二个点击监听器
 */
public final class LoginSecondClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity that receives the clicks; it is held strongly for as long as the listener lives.
     */
    private final MHotelLoginActivity activity;

    public LoginSecondClickListener(MHotelLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9291b224efbe25d5cb8072aaf6eddf9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9291b224efbe25d5cb8072aaf6eddf9e");
            return;
        }
        this.activity.onFreeSecretLoginClick(v);
    }
}
