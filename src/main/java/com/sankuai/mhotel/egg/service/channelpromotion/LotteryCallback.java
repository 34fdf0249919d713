/*
 * Receives a fetch outcome: either no usable lottery, or a loaded model.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;

public interface LotteryCallback {
    void onUnavailable();

    void onLotteryLoaded(HomeLotteryModel homeLotteryModel);
}
