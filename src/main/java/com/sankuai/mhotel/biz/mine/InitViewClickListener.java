package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Click handler that holds the AbnormalCheckActivity it was built with and forwards every click,
 * with its view, to that activity's onInitViewClick method.
 */
public final class InitViewClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AbnormalCheckActivity activity;

    public InitViewClickListener(AbnormalCheckActivity abnormalCheckActivity) {
        this.activity = abnormalCheckActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8771b997d036559fb04319c96a9468f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8771b997d036559fb04319c96a9468f");
            return;
        }
        this.activity.onInitViewClick(view);
    }
}
