/*
 * Holds FinanceBillingEntity items loaded page by page for the PagedData interface, plus a total
 * count set from outside. init() must run first to create the empty list, because append() adds
 * into it. append() copies the items of another FinanceBillingList onto this one and returns this
 * same object. size() counts the items held so far, while getTotal() returns only what setTotal()
 * stored. Methods with a PatchProxy check hand the call to PatchProxy.accessDispatch and skip
 * their own body when isSupport returns true.
 */
package com.sankuai.mhotel.egg.bean.finance;

import com.meituan.hotel.shutter.PagedData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FinanceBillingList implements PagedData<FinanceBillingEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init() or setPagingData runs. setPagingData keeps the caller's list object
     * itself, so later appends add into that same list.
     */
    private List<FinanceBillingEntity> pagingData;
    /**
     * Changed only by setTotal; append leaves it as is, so it can differ from size().
     */
    private int total;

    public FinanceBillingList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ac4150c7e5328b41a8e3ac12be69495", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ac4150c7e5328b41a8e3ac12be69495", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.hotel.shutter.PagedData
    public PagedData<FinanceBillingEntity> append(PageData<FinanceBillingEntity> other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "8cc9772fec0a43783dab7c0db7c2d875", 4611686018427387904L, new Class[]{PagedData.class}, PagedData.class)) {
            return (PagedData) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "8cc9772fec0a43783dab7c0db7c2d875", new Class[]{PagedData.class}, PagedData.class);
        }
        // Any other PageData type, or null, is ignored, and this is returned unchanged.
        if (other instanceof FinanceBillingList) {
            List<FinanceBillingEntity> pagingData = ((FinanceBillingList) other).getPagingData();
            if (pagingData != null) {
                this.pagingData.addAll(pagingData);
            }
        }
        return this;
    }

    public List<FinanceBillingEntity> getPagingData() {
        return this.pagingData;
    }

    public int getTotal() {
        return this.total;
    }

    @Override // com.meituan.hotel.shutter.PagedData
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d93bb9840a280aadd72e61b144dc223", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d93bb9840a280aadd72e61b144dc223", new Class[0], Void.TYPE);
        } else {
            // Replaces any list already held, discarding previously appended items.
            this.pagingData = new ArrayList();
        }
    }

    public void setPagingData(List<FinanceBillingEntity> list) {
        this.pagingData = list;
    }

    public void setTotal(int i) {
        this.total = i;
    }

    @Override // com.meituan.hotel.shutter.PagedData
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c59ab4cca16077201c92acb99f6009b0", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c59ab4cca16077201c92acb99f6009b0", new Class[0], Integer.TYPE)).intValue();
        }
        // Reports 0 while no list exists yet.
        if (this.pagingData != null) {
            return this.pagingData.size();
        }
        return 0;
    }
}
