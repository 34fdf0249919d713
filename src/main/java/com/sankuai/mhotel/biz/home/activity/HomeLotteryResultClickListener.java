/*
 * Click handler for the lottery result page that calls
 * HomeLotteryResultActivity.onBackButtonClicked with the clicked view; a Robust patch for onClick
 * replaces that call.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 红包结果页点击事件
 */
public final class HomeLotteryResultClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the only state kept, and every click goes to this one activity instance.
     */
    private final HomeLotteryResultActivity activity;

    public HomeLotteryResultClickListener(HomeLotteryResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d17f2c6aada1763090aa7bbe889ea6bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d17f2c6aada1763090aa7bbe889ea6bb");
        } else {
            // onBackButtonClicked decides what the back action does; this listener adds nothing
            // before or after it.
            this.activity.onBackButtonClicked(view);
        }
    }
}
