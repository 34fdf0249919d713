package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that holds the AbnormalCheckActivity it was built with and forwards every click,
 * with its view, to that activity's onVoiceQuietDialogConfirm method.
 */
public final class AbnormalCheckVoiceQuietConfirmListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbnormalCheckActivity activity;

    public AbnormalCheckVoiceQuietConfirmListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b711e9754321c724ccfb23a234790a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b711e9754321c724ccfb23a234790a05");
            return;
        }
        this.activity.onVoiceQuietDialogConfirm(view);
    }
}
