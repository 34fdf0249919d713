package com.sankuai.mhotel.egg.service.channelpromotion;

import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

import rx.functions.Action1;

/**
 * requestLottery 的成功回调，在主线程把取到的抽奖交给 onLotteryLoaded
 */
public final class LotteryLoadAction implements Action1 {
    private final HomeLotteryManager manager;
    private final LotteryCallback callback;

    public LotteryLoadAction(HomeLotteryManager manager, LotteryCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(Object o) {
        manager.onLotteryLoaded(callback, (HomeLotteryModel) o);
    }
}
