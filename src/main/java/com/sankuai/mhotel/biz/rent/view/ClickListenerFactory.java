package com.sankuai.mhotel.biz.rent.view;

import android.view.View;

/**
 * 订单操作按钮的点击：交给按钮自己的 OnClickBtnListener
 */
final class ClickListenerFactory {

    private ClickListenerFactory() {
    }

    static View.OnClickListener create(RentOrderOperationBtnView btnView) {
        return v -> RentOrderOperationBtnView.onBtnClick(btnView, v);
    }
}
