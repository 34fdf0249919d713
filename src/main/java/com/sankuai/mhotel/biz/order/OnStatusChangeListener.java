package com.sankuai.mhotel.biz.order;

/**
 * 订单列表的筛选条件回调：门店、状态、房型、日期、搜索条件变化时通知各个订单列表页。
 */
public interface OnStatusChangeListener {
    void onUserSelected(long userCode);

    void onStatusFilterChanged(String[] filters);

    void onPoiChanged(long poiId, long userCode, boolean onsite);

    void onSearch(String keyword, String startDate, String endDate, boolean filter, String orderNo);

    void onRoomTypeFilterChanged(long[] ids);

    void onFilterChanged(long userCode, String[] statusList, long[] roomTypes);
}
