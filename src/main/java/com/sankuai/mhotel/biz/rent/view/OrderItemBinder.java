package com.sankuai.mhotel.biz.rent.view;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderOperateType;

/**
 * 订单列表项底部的一块（操作按钮或分期账单）：绑定订单，处理其中按钮的点击
 */
public interface OrderItemBinder {

    void bind(RentOrderListType listType, RentOrderListDataItemModel orderItem);

    void bindOperate(TextView operateBtn, RentOrderOperateType operateType);

    ViewGroup getContainerView();
}
