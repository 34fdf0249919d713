package com.sankuai.mhotel.biz.rent.activity;

import android.view.View;

/**
 * 订单详情页标题栏“操作记录”的点击：打开订单操作记录
 */
final class OperationRecordListenerFactory {

    private OperationRecordListenerFactory() {
    }

    static View.OnClickListener create(RentOrderDetailActivity activity) {
        return activity::onOperationRecordClick;
    }
}
