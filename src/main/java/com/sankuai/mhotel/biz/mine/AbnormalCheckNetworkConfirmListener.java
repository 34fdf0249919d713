package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that holds the AbnormalCheckActivity it was built with and forwards every click,
 * with its view, to that activity's onNetworkStateDialogConfirm method.
 */
public final class AbnormalCheckNetworkConfirmListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbnormalCheckActivity activity;

    public AbnormalCheckNetworkConfirmListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99a1453f6d1874920e3e1d5d14c5ac1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99a1453f6d1874920e3e1d5d14c5ac1b");
            return;
        }
        this.activity.onNetworkStateDialogConfirm(view);
    }
}
