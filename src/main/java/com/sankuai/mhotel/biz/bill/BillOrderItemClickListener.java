package com.sankuai.mhotel.biz.bill;

import android.view.View;

/**
 * 订单列表的行点击（进详情）和退款按钮点击。
 */
public interface BillOrderItemClickListener {

    void onItemClick(View view, int position);

    void onRefundClick(View view, int position);
}
