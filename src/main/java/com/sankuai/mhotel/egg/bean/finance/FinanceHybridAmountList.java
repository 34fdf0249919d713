/*
 * Gathers FinanceHybridAmountInfo rows page by page under the shutter PagedList contract. It also
 * carries total and totalOrderCount values, which only their setters change. init creates the
 * backing list, append adds each later page's rows to it, and size reports how many rows are held.
 * The constructor does no setup of its own, so pagingData stays null until init or setPagingData
 * runs.
 */
package com.sankuai.mhotel.egg.bean.finance;

import com.meituan.hotel.shutter.PagedList;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FinanceHybridAmountList implements PagedList<FinanceHybridAmountInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<FinanceHybridAmountInfo> pagingData;
    private int total;
    private int totalOrderCount;

    public FinanceHybridAmountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cab193cb576bedca48c413492d8222f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cab193cb576bedca48c413492d8222f", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.hotel.shutter.PagedList
    public PagedList<FinanceHybridAmountInfo> append(PageData<FinanceHybridAmountInfo> delta) {
        if (PatchProxy.isSupport(new Object[]{delta}, this, changeQuickRedirect, false, "e4650d964523ed35cf025290fb229bff", 4611686018427387904L, new Class[]{PagedList.class}, PagedList.class)) {
            return (PagedList) PatchProxy.accessDispatch(new Object[]{delta}, this, changeQuickRedirect, false, "e4650d964523ed35cf025290fb229bff", new Class[]{PagedList.class}, PagedList.class);
        }
        // Only another FinanceHybridAmountList with a non-null list adds rows; any other PageData
        // is ignored. total and totalOrderCount are left unchanged by append. The addAll call
        // relies on init or setPagingData having already created this instance's list.
        if ((delta instanceof FinanceHybridAmountList) && ((FinanceHybridAmountList) delta).getPagingData() != null) {
            this.pagingData.addAll(((FinanceHybridAmountList) delta).getPagingData());
        }
        // Returns this same instance, so successive pages accumulate in one list rather than
        // producing new objects.
        return this;
    }

    public ArrayList<FinanceHybridAmountInfo> getPagingData() {
        return this.pagingData;
    }

    public int getTotal() {
        return this.total;
    }

    public int getTotalOrderCount() {
        return this.totalOrderCount;
    }

    @Override // com.meituan.hotel.shutter.PagedList
    public void init() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fd9656d2dbcb5dea62e83ceee82a7fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Each call installs a fresh empty list, discarding any rows gathered before.
            this.pagingData = new ArrayList<>();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fd9656d2dbcb5dea62e83ceee82a7fb", new Class[0], Void.TYPE);
        }
    }

    public void setPagingData(ArrayList<FinanceHybridAmountInfo> pagingData) {
        this.pagingData = pagingData;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    @Override // com.meituan.hotel.shutter.PagedList
    public int size() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe14eca632c126fefd6a978c91a67f27", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            // Returns 0 instead of throwing when neither init nor setPagingData has supplied a
            // list.
            return this.pagingData != null ? this.pagingData.size() : 0;
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe14eca632c126fefd6a978c91a67f27", new Class[0], Integer.TYPE)).intValue();
    }
}
