package com.sankuai.mhotel.biz.revenue.listener;

/**
 * 收益首页头部区块的刷新状态：开始刷新，及收益综合与收益策略都刷新完成。
 */
public interface RevenueListener {
    void onRefreshing();

    void onRefreshCompleted();
}
