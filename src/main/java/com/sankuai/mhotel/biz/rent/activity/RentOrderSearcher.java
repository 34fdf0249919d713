package com.sankuai.mhotel.biz.rent.activity;

import com.sankuai.mhotel.biz.rent.fragment.EventRegistry;
import com.sankuai.mhotel.biz.rent.fragment.OrderSearchListener;
import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderSearchType;

/**
 * 搜索页的搜索发给已登记的订单列表（搜索类列表响应，其余忽略）
 */
public class RentOrderSearcher {
    private static final RentOrderSearcher INSTANCE = new RentOrderSearcher();

    private RentOrderSearcher() {
    }

    public static RentOrderSearcher getInstance() {
        return INSTANCE;
    }

    /**
     * tipMsg 不为空时表示输入不合法：列表不搜，显示这条提示
     */
    public void search(RentPoiItemModel poiModel, RentOrderSearchType searchType, String keyword, String tipMsg) {
        for (OrderSearchListener listener : EventRegistry.getInstance().getListeners(OrderSearchListener.class)) {
            listener.searchOrders(poiModel, searchType, keyword, tipMsg);
        }
    }
}
