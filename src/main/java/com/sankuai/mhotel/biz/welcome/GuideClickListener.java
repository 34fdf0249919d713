package com.sankuai.mhotel.biz.welcome;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Forwards each click, with its view, to GuideActivity.onJumpClick. The activity stays
 * reachable for as long as a view holds this listener.
 */
public final class GuideClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final GuideActivity activity;

    public GuideClickListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = GuideClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c323adc35e08b19a0c05d24cbb0a800f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c323adc35e08b19a0c05d24cbb0a800f");
        } else {
            this.activity.onJumpClick(view);
        }
    }
}
