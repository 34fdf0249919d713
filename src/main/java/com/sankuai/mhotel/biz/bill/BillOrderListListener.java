package com.sankuai.mhotel.biz.bill;

/**
 * 列表加载完成后报告该列表（tag）的订单总数。
 */
public interface BillOrderListListener {

    void onBillOrderListChanged(String tag, int totalCount);
}
