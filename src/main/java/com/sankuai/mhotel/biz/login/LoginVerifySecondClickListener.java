/*
 * Passes a click on to the verify activity's confirm handler, unless a Robust patch claims this
 * method, in which case PatchProxy runs the patched body instead.
 */
package com.sankuai.mhotel.biz.login;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginVerifySecondClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MHotelLoginVerifyActivity activity;

    public LoginVerifySecondClickListener(MHotelLoginVerifyActivity mHotelLoginVerifyActivity) {
        this.activity = mHotelLoginVerifyActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The dispatch branch replaces the whole body, so when a patch takes the call the
        // activity's onConfirmClick is not invoked from here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fdcaa778e48760442366f1f03938eb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fdcaa778e48760442366f1f03938eb2");
        } else {
            this.activity.onConfirmClick(view);
        }
    }
}
