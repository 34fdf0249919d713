package com.sankuai.mhotel.egg.service.channelpromotion;

import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

/**
 * 延时把已缓存的抽奖交给回调
 */
public final class LotteryDeliverTask implements Runnable {
    private final LotteryCallback callback;
    private final HomeLotteryModel model;

    public LotteryDeliverTask(LotteryCallback callback, HomeLotteryModel model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void run() {
        HomeLotteryManager.deliverLottery(callback, model);
    }
}
