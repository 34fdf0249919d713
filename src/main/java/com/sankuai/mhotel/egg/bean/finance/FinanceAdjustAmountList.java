/*
 * Holds one page, or several merged pages, of adjustment records in a single list, plus a total
 * count, for the paging framework's PagedData interface. init() creates the empty list, append()
 * concatenates the records of another page of the same type onto it, and size() reports how many
 * records are held.
 */
package com.sankuai.mhotel.egg.bean.finance;

import com.meituan.hotel.shutter.PagedData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FinanceAdjustAmountList implements PagedData<FinanceAdjustAmountInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init() or setPagingData runs; append calls addAll on it and so needs one of those
     * first.
     */
    private ArrayList<FinanceAdjustAmountInfo> pagingData;
    /**
     * Set only through setTotal; append leaves it as it was.
     */
    private int total;

    public FinanceAdjustAmountList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80cc2c3c7ab9b7d07e887e3ab179d0c7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80cc2c3c7ab9b7d07e887e3ab179d0c7", new Class[0], Void.TYPE);
        }
    }

    @Override
    public PagedData<FinanceAdjustAmountInfo> append(PageData<FinanceAdjustAmountInfo> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "1b394c35ba634ec5fd4c009488aca904", 4611686018427387904L, new Class[]{PagedData.class}, PagedData.class)) {
            return (PagedData) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "1b394c35ba634ec5fd4c009488aca904", new Class[]{PagedData.class}, PagedData.class);
        }
        // Any other PageData type is ignored and this object is returned unchanged, as it is for a
        // list whose pagingData is null. Example: appending a page of 3 records to one of 10
        // leaves this object with 13.
        if (other instanceof FinanceAdjustAmountList) {
            ArrayList<FinanceAdjustAmountInfo> pagingData = ((FinanceAdjustAmountList) other).getPagingData();
            if (pagingData != null) {
                this.pagingData.addAll(pagingData);
            }
        }
        return this;
    }

    /**
     * Returns the list itself, so callers who change it change this object's contents.
     */
    public ArrayList<FinanceAdjustAmountInfo> getPagingData() {
        return this.pagingData;
    }

    public int getTotal() {
        return this.total;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eadf84ec9cb99bf869439263875e6af6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eadf84ec9cb99bf869439263875e6af6", new Class[0], Void.TYPE);
        } else {
            // Replaces any list held before, so calling init() after append drops the merged
            // records.
            this.pagingData = new ArrayList<>();
        }
    }

    public void setPagingData(ArrayList<FinanceAdjustAmountInfo> pagingData) {
        this.pagingData = pagingData;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "242a1bfec5b7309a93ed9ad48b37530c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "242a1bfec5b7309a93ed9ad48b37530c", new Class[0], Integer.TYPE)).intValue();
        }
        // A list that was never initialised counts as empty.
        if (this.pagingData == null) {
            return 0;
        }
        return this.pagingData.size();
    }
}
