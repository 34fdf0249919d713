package com.sankuai.mhotel.biz.home.view;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps only the context, because PrivacyDialog.showAgreementTip is static and needs no dialog
 * instance.
 */
public final class AgreementTipClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;

    public AgreementTipClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View it) {
        if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, "9e8eba22478f7edc1a17ba64f6533fd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, "9e8eba22478f7edc1a17ba64f6533fd6");
            return;
        }
        PrivacyDialog.showAgreementTip(context, it);
    }
}
