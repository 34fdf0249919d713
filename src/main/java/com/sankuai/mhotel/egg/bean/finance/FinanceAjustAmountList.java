/*
 * Holds one page of finance adjustment amount records along with a total count, and implements
 * Pageable so that successive pages can be merged into one list. size reports how many records are
 * loaded so far, not the total. append grows this object's own list in place with another page's
 * records and returns this same object, so callers keep adding onto the first page. Both methods
 * first hand the call to PatchProxy when a redirect is installed and accepted.
 */
package com.sankuai.mhotel.egg.bean.finance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.pager.Pageable;

import java.util.ArrayList;

public class FinanceAjustAmountList implements Pageable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until set; append creates it on demand.
     */
    private ArrayList<FinanceAdjustAmountInfo> pagingData;
    private int total; // 最大条数

    public ArrayList<FinanceAdjustAmountInfo> getPagingData() {
        return pagingData;
    }

    public void setPagingData(ArrayList<FinanceAdjustAmountInfo> pagingData) {
        this.pagingData = pagingData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int size() {
        // Stays 0 when pagingData is null, for example a first page that has not been filled yet.
        int size = 0;
        // When changeQuickRedirect is set and PatchProxy.isSupport accepts the call, the Integer
        // it returns replaces the list count.
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18384)){
            size = ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18384)).intValue();
        }else{
            if(this.pagingData != null){
                size = this.pagingData.size();
            }
        }

        return size;
    }

    @Override
    public Pageable append(Pageable pageable) {
        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{pageable}, this, changeQuickRedirect, false, 18385)){
            return (Pageable)PatchProxy.accessDispatch(new Object[]{pageable}, this, changeQuickRedirect, false, 18385);
        }else{
            // The argument must be a FinanceAjustAmountList or the cast throws. This list and the
            // other page's data may each be unset; unset other data adds nothing.
            FinanceAjustAmountList other = (FinanceAjustAmountList)pageable;
            ArrayList<FinanceAdjustAmountInfo> otherData = other.getPagingData();
            if (otherData != null) {
                if (this.pagingData == null) {
                    this.pagingData = new ArrayList<FinanceAdjustAmountInfo>();
                }
                // New records go after the existing ones, so a 10-record page plus a 5-record page
                // gives size 15, while total keeps whatever value was set.
                this.pagingData.addAll(otherData);
            }
            return this;
        }
    }
}
