package com.sankuai.mhotel.biz.bill;

/**
 * 某个列表里的订单数据变了（如退款成功），tag 是该列表的标记，宿主据此刷新其他列表。
 */
public interface BillOrderDataListener {

    void onBillOrderDataChanged(String tag);
}
