/*
 * Holds a split flag and a list of OrderDetail sub-orders, read only through getters; subOrders
 * stays null unless something outside these methods sets it.
 */
package com.sankuai.mhotel.biz.order.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;

import java.util.List;

@NoProguard
public class CashPayChangeDetail {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isSplit;
    private List<OrderDetail> subOrders;

    public boolean isSplit() {
        return isSplit;
    }

    public List<OrderDetail> getSubOrders() {
        return subOrders;
    }
}
