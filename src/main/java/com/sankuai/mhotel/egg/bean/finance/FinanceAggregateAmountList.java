/*
 * Holds one or more appended pages of FinanceAggregateAmountInfo items for the PagedData paging
 * interface, along with a total count set from outside. Callers call init() to get an empty list,
 * then append() later pages, whose items are added to this list. size() reports how many items are
 * held so far, while getTotal() returns whatever setTotal() stored. Each method with a PatchProxy
 * check hands the call to PatchProxy.accessDispatch and skips its own body when isSupport returns
 * true.
 */
package com.sankuai.mhotel.egg.bean.finance;

import com.meituan.hotel.shutter.PagedData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FinanceAggregateAmountList implements PagedData<FinanceAggregateAmountInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only through setTotal and never changed by append, so it can differ from size().
     */
    private int total;

    /**
     * Null until init() or setPagingData runs; append adds into this list, so one of those must
     * run before append.
     */
    private ArrayList<FinanceAggregateAmountInfo> pagingData;

    public FinanceAggregateAmountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3cda6822e257aa2cc9b4af2a253601b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3cda6822e257aa2cc9b4af2a253601b", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.hotel.shutter.PagedData
    public PagedData<FinanceAggregateAmountInfo> append(PageData<FinanceAggregateAmountInfo> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "2fab9beacf8c696debff96ae7900bd68", 4611686018427387904L, new Class[]{PagedData.class}, PagedData.class)) {
            return (PagedData) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "2fab9beacf8c696debff96ae7900bd68", new Class[]{PagedData.class}, PagedData.class);
        }
        // Only pages of this same class are merged; any other PageData, or null, leaves this list
        // unchanged.
        if (other instanceof FinanceAggregateAmountList) {
            ArrayList<FinanceAggregateAmountInfo> pagingData = ((FinanceAggregateAmountList) other).getPagingData();
            if (pagingData != null) {
                this.pagingData.addAll(pagingData);
            }
        }
        // Returns this same object, so the result of append is the accumulated list rather than a
        // new one.
        return this;
    }

    public ArrayList<FinanceAggregateAmountInfo> getPagingData() {
        return this.pagingData;
    }

    public int getTotal() {
        return this.total;
    }

    @Override // com.meituan.hotel.shutter.PagedData
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f57d09ab6f0569662a6ee02fc3acde8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f57d09ab6f0569662a6ee02fc3acde8", new Class[0], Void.TYPE);
        } else {
            // Replaces any list already held, so calling init() again drops every previously
            // appended item.
            this.pagingData = new ArrayList<>();
        }
    }

    public void setPagingData(ArrayList<FinanceAggregateAmountInfo> arrayList) {
        this.pagingData = arrayList;
    }

    public void setTotal(int i) {
        this.total = i;
    }

    @Override // com.meituan.hotel.shutter.PagedData
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d9bc7ee7ca79689be6077dd413e74f3", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d9bc7ee7ca79689be6077dd413e74f3", new Class[0], Integer.TYPE)).intValue();
        }
        // A list not yet created, as before init(), counts as 0 items.
        if (this.pagingData != null) {
            return this.pagingData.size();
        }
        return 0;
    }
}
