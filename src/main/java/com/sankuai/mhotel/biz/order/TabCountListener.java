package com.sankuai.mhotel.biz.order;

/**
 * 订单状态 Tab 上的数量更新：position 是 Tab 序号，count 是该状态的订单数。
 */
public interface TabCountListener {
    void onTabCountChanged(int position, int count);
}
