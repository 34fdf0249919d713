/*
 * Passes a click on to the verify activity's cancel handler, unless a Robust patch claims this
 * method, in which case PatchProxy runs the patched body instead.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginVerifyFirstClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MHotelLoginVerifyActivity activity;

    public LoginVerifyFirstClickListener(MHotelLoginVerifyActivity mHotelLoginVerifyActivity) {
        this.activity = mHotelLoginVerifyActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The dispatch branch replaces the whole body, so when a patch takes the call the
        // activity's onCancelClick is not invoked from here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42e99a9a2d7625b82ebbaaca995b1b58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42e99a9a2d7625b82ebbaaca995b1b58");
        } else {
            this.activity.onCancelClick(view);
        }
    }
}
