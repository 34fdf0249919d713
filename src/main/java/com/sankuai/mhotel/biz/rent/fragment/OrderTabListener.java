package com.sankuai.mhotel.biz.rent.fragment;

import com.sankuai.mhotel.biz.rent.type.RentOrderListType;

/**
 * 订单管理页：初始分页，以及某类列表被选中/需要刷新时的通知
 */
public interface OrderTabListener {

    int getInitialTabIndex();

    void onTabSelected(RentOrderListType type, boolean isSelected, boolean isSelectByTap);
}
