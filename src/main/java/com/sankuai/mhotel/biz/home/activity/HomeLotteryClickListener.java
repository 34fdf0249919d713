/*
 * Click handler for a lottery page button that forwards the clicked view and its LotteryManager to
 * HomeLotteryActivity.closeLottery, unless a Robust patch for onClick takes over and returns
 * early.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.channelpromotion.LotteryManager;

/**
 * 红包页按钮点击事件
 */
public final class HomeLotteryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final HomeLotteryActivity activity;
    /**
     * Stored as given and handed to closeLottery on every click, so one manager instance serves
     * all clicks on this listener.
     */
    private final LotteryManager promotionHandler;

    public HomeLotteryClickListener(HomeLotteryActivity activity, LotteryManager promotionHandler) {
        this.activity = activity;
        this.promotionHandler = promotionHandler;
    }

    @Override
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7a1a3840b5ffb37f144adae10367892", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7a1a3840b5ffb37f144adae10367892");
            return;
        }
        this.activity.closeLottery(this.promotionHandler, view);
    }
}
