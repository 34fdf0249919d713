/*
 * One page of FinanceProjectAmountInfo rows, exposed through the PageData interface so pages can
 * be merged and counted. init creates an empty list; append then folds another page's rows into
 * this list and returns this same object, so successive pages build up in one place. total and
 * totalOrderCount are plain fields that append leaves untouched, so they keep this page's values.
 * size reports 0 when no list was ever set.
 */
package com.sankuai.mhotel.egg.bean.finance;

import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FinanceProjectAmountList implements PageData<FinanceProjectAmountInfo> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<FinanceProjectAmountInfo> pagingData;
    private int total;
    private int totalOrderCount;

    public FinanceProjectAmountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df9d09dc0343e081b66b717a39c14aa7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df9d09dc0343e081b66b717a39c14aa7", new Class[0], Void.TYPE);
        }
    }

    /**
     * Only rows from another FinanceProjectAmountList are added; any other PageData, or one whose
     * list is null, leaves this page unchanged. This page's own list must be non-null first (via
     * init or setPagingData), since addAll is called on it directly. For example, 20 rows appended
     * to 20 gives 40, with total unchanged.
     */
    public PageData<FinanceProjectAmountInfo> append(PageData<FinanceProjectAmountInfo> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "22b4f291f1ff241b176d3abee3495b30", 4611686018427387904L, new Class[]{PageData.class}, PageData.class)) {
            return (PageData) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "22b4f291f1ff241b176d3abee3495b30", new Class[]{PageData.class}, PageData.class);
        }
        if (other instanceof FinanceProjectAmountList) {
            ArrayList<FinanceProjectAmountInfo> otherPagingData = ((FinanceProjectAmountList) other).getPagingData();
            if (otherPagingData != null) {
                this.pagingData.addAll(otherPagingData);
            }
        }
        return this;
    }

    public ArrayList<FinanceProjectAmountInfo> getPagingData() {
        return this.pagingData;
    }

    public int getTotal() {
        return this.total;
    }

    public int getTotalOrderCount() {
        return this.totalOrderCount;
    }

    /**
     * Replaces any existing list with a new empty one, dropping rows already held.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b997c115b9ffc69941e62b13542943eb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b997c115b9ffc69941e62b13542943eb", new Class[0], Void.TYPE);
            return;
        }
        this.pagingData = new ArrayList<>();
    }

    public void setPagingData(ArrayList<FinanceProjectAmountInfo> pagingData) {
        this.pagingData = pagingData;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    /**
     * Null-safe count of held rows: 0 when pagingData is null, otherwise the list's size.
     */
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2522f059b65732a01cd2a793dcfc74ff", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2522f059b65732a01cd2a793dcfc74ff", new Class[0], Integer.TYPE)).intValue();
        }
        if (this.pagingData != null) {
            return this.pagingData.size();
        }
        return 0;
    }
}
