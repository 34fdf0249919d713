/*
 * Receives the result model of a finished prize draw.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;

public interface LotteryResultCallback {
    void onResult(HomeLotteryResultModel result);
}
