package com.sankuai.mhotel.biz.revenue.listener;

/**
 * 收益首页的引导：引导开始前把引导区域滚到标题栏下方。
 */
public interface RevenueGuideListener {
    /** 盖在列表上的标题栏高度 */
    int getHeaderHeight();

    void scrollToGuideArea();

    void onGuideFinish();
}
