package com.sankuai.mhotel.biz.rent.fragment;

/**
 * 承载订单列表的页面：列表被下拉刷新时，页面一并刷新自己的数据（如各分页订单数）
 */
public interface PullRefreshHost {

    void startPullRefresh();
}
