/*
 * Collects the bill orders of one list response, holding the orders and a separate total count.
 * The list is null until init() creates an empty ArrayList or setOrderList supplies one, and
 * append adds into that list, so one of those must run before append. size() reports how many
 * orders are held now, while totalNum is only the value that was set and is never updated by
 * append.
 */
package com.sankuai.mhotel.egg.bean.bill;

import com.meituan.hotel.shutter.d;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BillOrderList implements d<BillOrderInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with append, which grows it in place; setOrderList replaces it with the caller's own
     * list, so later appends change that list too.
     */
    private List<BillOrderInfo> orderList;
    private int totalNum;

    public BillOrderList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56fb69e8d03a8356112432b9c62f89ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56fb69e8d03a8356112432b9c62f89ed", new Class[0], Void.TYPE);
        }
    }

    /**
     * Takes orders only from another BillOrderList whose list is non-null, adding the same element
     * objects after the current ones; any other PageData, or a null list, leaves this unchanged.
     * Returns this, so 20 held plus 20 appended gives size() 40.
     */
    public d<BillOrderInfo> append(PageData<BillOrderInfo> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "cc579694b6b0872b421108d46704be14", 4611686018427387904L, new Class[]{d.class}, d.class)) {
            return (d) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "cc579694b6b0872b421108d46704be14", new Class[]{d.class}, d.class);
        }
        if (other instanceof BillOrderList) {
            List<BillOrderInfo> list = ((BillOrderList) other).getOrderList();
            if (list != null) {
                this.orderList.addAll(list);
            }
        }
        return this;
    }

    public List<BillOrderInfo> getOrderList() {
        return this.orderList;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28bce3a9db793f26655c301227ceb91f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28bce3a9db793f26655c301227ceb91f", new Class[0], Void.TYPE);
        } else {
            this.orderList = new ArrayList<>();
        }
    }

    public void setOrderList(List<BillOrderInfo> list) {
        this.orderList = list;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05e72eb2056949afeb586534a8ac170b", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05e72eb2056949afeb586534a8ac170b", new Class[0], Integer.TYPE)).intValue();
        }
        // Null-safe: returns 0 before init() or after setOrderList(null).
        return this.orderList != null ? this.orderList.size() : 0;
    }
}
