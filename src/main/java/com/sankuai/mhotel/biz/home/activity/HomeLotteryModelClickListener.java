/*
 * Click handler for the main lottery body. It captures the activity, LotteryManager,
 * HomeLotteryModel and tracker at construction and passes them, with the clicked view, to
 * HomeLotteryActivity.onLotteryClicked. A Robust patch for onClick replaces that call and returns
 * before it.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.channelpromotion.LotteryManager;

/**
 * 红包主体点击事件
 */
public final class HomeLotteryModelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final HomeLotteryActivity activity;
    private final LotteryManager promotionHandler;
    /**
     * The constructor parameter homeLottery is kept here, and this is the model that
     * onLotteryClicked receives on every click.
     */
    private final HomeLotteryModel lotteryModel;
    private final AnalyseParamBuilder tracker;

    /**
     * Null arguments are stored as they are; a null activity fails only when a click reaches the
     * onLotteryClicked call.
     */
    public HomeLotteryModelClickListener(HomeLotteryActivity activity, LotteryManager promotionHandler, HomeLotteryModel homeLottery, AnalyseParamBuilder tracker) {
        this.activity = activity;
        this.promotionHandler = promotionHandler;
        this.lotteryModel = homeLottery;
        this.tracker = tracker;
    }

    @Override
    public void onClick(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5404259ef2fb7116a5441da6a9fb3c6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5404259ef2fb7116a5441da6a9fb3c6b");
            return;
        }
        this.activity.onLotteryClicked(this.promotionHandler, this.lotteryModel, this.tracker, view);
    }
}
