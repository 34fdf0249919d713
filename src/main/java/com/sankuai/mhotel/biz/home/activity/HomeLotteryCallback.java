package com.sankuai.mhotel.biz.home.activity;

import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.egg.service.channelpromotion.LotteryCallback;

/**
 * 首页抽奖请求的回调：有可抽的次数时交给首页弹出抽奖浮层，没有时什么也不做。
 */
public final class HomeLotteryCallback implements LotteryCallback {
    private final MainActivity activity;

    public HomeLotteryCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onUnavailable() {
    }

    @Override
    public void onLotteryLoaded(HomeLotteryModel homeLotteryModel) {
        activity.showLottery(homeLotteryModel);
    }
}
