/*
 * Success handler for fetchLottery's request. It binds the manager and the caller's callback,
 * casts the main-thread emission to HomeLotteryModel and passes it to handleLotteryModel, which
 * checks the model, saves it and notifies the callback.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

import rx.functions.Action1;

public final class LotterySuccessAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the manager, so handleLotteryModel, which resets ready and saves the model, runs on
     * the same instance that started the fetch.
     */
    private final LotteryManager service;
    private final LotteryCallback callback;

    public LotterySuccessAction(final LotteryManager lotteryManager, final LotteryCallback callback) {
        this.service = lotteryManager;
        this.callback = callback;
    }

    @Override
    public void call(final Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c522b50c71d832bc6a2bb61ef8b987d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c522b50c71d832bc6a2bb61ef8b987d");
            return;
        }
        this.service.handleLotteryModel(this.callback, (HomeLotteryModel) o);
    }
}
