package com.sankuai.mhotel.biz.rent.fragment;

import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderDateType;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;

/**
 * 订单列表收到的条件变化：换公寓、按日期/状态筛选、重置筛选、刷新
 */
public interface OrderFilterListener {

    void selectPoi(RentPoiItemModel poiModel);

    void filterByDate(RentPoiItemModel poiModel, RentOrderDateType dateType, long date);

    void filterByStatus(RentPoiItemModel poiModel, RentOrderStatusType type);

    void resetFilter(RentPoiItemModel poiModel);

    void refreshList(RentOrderListType targetType, boolean showLoading, boolean delayed);
}
