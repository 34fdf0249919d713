package com.sankuai.mhotel.biz.rent.activity;

import com.sankuai.mhotel.biz.rent.fragment.EventRegistry;
import com.sankuai.mhotel.biz.rent.fragment.OrderFilterListener;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderDateType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;

/**
 * 筛选页的条件发给已登记的订单列表（筛选类列表响应，其余忽略）
 */
public class RentOrderFilterManager {
    private static final RentOrderFilterManager INSTANCE = new RentOrderFilterManager();

    private RentOrderFilterManager() {
    }

    public static RentOrderFilterManager getInstance() {
        return INSTANCE;
    }

    public void filterByDate(RentPoiItemModel poiModel, RentOrderDateType dateType, long date) {
        for (OrderFilterListener listener : EventRegistry.getInstance().getListeners(OrderFilterListener.class)) {
            listener.filterByDate(poiModel, dateType, date);
        }
    }

    public void filterByStatus(RentPoiItemModel poiModel, RentOrderStatusType statusType) {
        for (OrderFilterListener listener : EventRegistry.getInstance().getListeners(OrderFilterListener.class)) {
            listener.filterByStatus(poiModel, statusType);
        }
    }

    public void resetFilter(RentPoiItemModel poiModel) {
        for (OrderFilterListener listener : EventRegistry.getInstance().getListeners(OrderFilterListener.class)) {
            listener.resetFilter(poiModel);
        }
    }
}
