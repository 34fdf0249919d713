package com.sankuai.mhotel.biz.rent.fragment;

import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderSearchType;

/**
 * 订单列表收到的搜索：按订单号/手机号/姓名搜 keyword；tipMsg 不为空时不搜，只显示这条提示
 */
public interface OrderSearchListener {

    void searchOrders(RentPoiItemModel poiModel, RentOrderSearchType searchType, String searchKeyword, String tipMsg);
}
