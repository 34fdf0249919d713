package com.sankuai.mhotel.biz.rent.activity;

import android.view.View;

/**
 * 筛选页“订单状态”一栏的点击：弹出状态选择
 */
final class StatusListenerFactory {

    private StatusListenerFactory() {
    }

    static View.OnClickListener create(RentOrderFilterActivity activity) {
        return activity::onStatusClick;
    }
}
