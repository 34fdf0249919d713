/*
 * A page of order results that a paging component grows by appending later pages. total is the
 * count reported for the whole query and drives isEmpty, while results holds only the orders
 * received so far and drives size. results must hold a list, via init or setResults, before append
 * runs, because append adds into it directly. The guarded methods defer to a PatchProxy patch when
 * one is registered.
 */
package com.sankuai.mhotel.egg.bean.order;

import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.order.model.OrderInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderList implements PageData<OrderInfo>, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int total;          //订单总数
    private List<OrderInfo> results;

    /**
     * Based on total, not on results: total 0 with three loaded orders still reports empty, while
     * size() returns 3.
     */
    public boolean isEmpty() {
        return total <= 0;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OrderInfo> getResults() {
        return results;
    }

    public void setResults(List<OrderInfo> results) {
        this.results = results;
    }

    @Override
    public void init() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3003e026a344adf075dd9a8f68344acd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3003e026a344adf075dd9a8f68344acd");
            return;
        }
        // Replaces any earlier list, so results loaded before init are dropped.
        this.results = new ArrayList<>();
    }

    @Override
    public int size() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a12b43341de45a0af24898a02b8fa9dd",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a12b43341de45a0af24898a02b8fa9dd");
        }
        // A null results list counts as zero orders.
        return this.results != null ? this.results.size() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public PageData<OrderInfo> append(PageData<OrderInfo> that) {
        Object[] args = {that};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f3f530c1b7ba82592b01b33925565ace",
                4611686018427387904L)) {
            return (PageData<OrderInfo>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f3f530c1b7ba82592b01b33925565ace");
        }
        // A null argument, or a page of any other PageData type, is ignored, and this page is
        // returned unchanged.
        if (that instanceof OrderList) {
            List<OrderInfo> results = ((OrderList) that).getResults();
            if (results != null) {
                // Adds into this page's own list, so results must be non-null here. The page
                // itself is changed and returned, not copied.
                this.results.addAll(results);
            }
        }
        return this;
    }
}
