package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that holds the AbnormalCheckActivity it was built with and forwards every click,
 * with its view, to that activity's onVoiceVolumeDialogConfirm method.
 */
public final class AbnormalCheckVoiceVolumeConfirmListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbnormalCheckActivity activity;

    public AbnormalCheckVoiceVolumeConfirmListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6883a1c7ae860bb98b8721f3576817c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6883a1c7ae860bb98b8721f3576817c6");
            return;
        }
        this.activity.onVoiceVolumeDialogConfirm(view);
    }
}
