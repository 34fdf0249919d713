package com.sankuai.mhotel.biz.rent.type;

/**
 * 公寓订单列表的用途，以及列表为空时的提示：还没查询时给 initTipMsg，查询后没有数据时给
 * fetchEmptyDataTipMsg。
 */
public enum RentOrderListType {
    ORDER_MANAGER("暂无订单", "暂无订单"),
    ORDER_FILTER("请选择筛选条件", "没有符合筛选条件的订单"),
    ORDER_SEARCH("请输入搜索内容", "没有找到相关订单"),
    ORDER_NO("暂无订单", "没有找到该订单");

    private final String initTipMsg;
    private final String fetchEmptyDataTipMsg;

    RentOrderListType(String initTipMsg, String fetchEmptyDataTipMsg) {
        this.initTipMsg = initTipMsg;
        this.fetchEmptyDataTipMsg = fetchEmptyDataTipMsg;
    }

    public String getInitTipMsg() {
        return initTipMsg;
    }

    public String getFetchEmptyDataTipMsg() {
        return fetchEmptyDataTipMsg;
    }
}
