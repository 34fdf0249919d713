/*
 * Forwards each click on its view to MHotelBadAccountActivity.onDefaultChangeAccountClicked.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 坏账号第三个点击监听器
 */
public final class BadAccountThirdClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity that receives the clicks; it is held strongly for as long as the listener lives.
     */
    private final MHotelBadAccountActivity activity;

    public BadAccountThirdClickListener(MHotelBadAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70a2c016b7cb16896595a33a81e86c76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70a2c016b7cb16896595a33a81e86c76");
            return;
        }
        this.activity.onDefaultChangeAccountClicked(v);
    }
}
