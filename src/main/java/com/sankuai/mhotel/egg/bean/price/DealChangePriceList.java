/*
 * Accumulates DealChangePriceInfo rows page by page for the shutter PageableData paging interface.
 * init starts an empty ArrayList, size reports the row count, and append copies another page's
 * rows onto the end of this list. append needs pagingData to be non-null, so init or setPagingData
 * must come first. Each of setTotal, init, size and append first checks the shared static
 * changeQuickRedirect patch hook.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.hotel.shutter.PageableData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DealChangePriceList implements PageableData<DealChangePriceInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only through setTotal; append does not change it, so it keeps whatever value was last
     * assigned, independent of size().
     */
    private long total;
    /**
     * null until init or setPagingData runs.
     */
    private List<DealChangePriceInfo> pagingData;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        Object[] os = {new Long(total)};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "efc548d35100ac7986f0cf4d1212c2ca",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "efc548d35100ac7986f0cf4d1212c2ca");
            return;
        }
        this.total = total;
    }

    public List<DealChangePriceInfo> getPagingData() {
        return pagingData;
    }

    /**
     * Stores the caller's list itself; later appends add to that list, so the caller sees them.
     */
    public void setPagingData(List<DealChangePriceInfo> pagingData) {
        this.pagingData = pagingData;
    }

    @Override
    public void init() {
        // No arguments, so the hook gets an empty array.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7cc485ea770d24091e68646810f2289b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7cc485ea770d24091e68646810f2289b");
            return;
        }
        // Replaces any earlier list with a fresh empty one, dropping its rows; a list passed
        // earlier to setPagingData is left as it was.
        pagingData = new ArrayList<DealChangePriceInfo>();
    }

    @Override
    public int size() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cd89dd23a182b052bd1c46821cddf83a",
                4611686018427387904L)) {
            // Patched path: the patch's boxed Integer is unboxed and returned in place of the
            // count below.
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "cd89dd23a182b052bd1c46821cddf83a");
        }
        // Returns 0 while pagingData is still null, so size works before init.
        return pagingData != null ? pagingData.size() : 0;
    }

    /**
     * Mutates and returns this same object rather than a new one. For example, with 20 rows held,
     * appending a DealChangePriceList of 10 rows gives size() 30, while total keeps its old value.
     */
    @Override
    public PageableData<DealChangePriceInfo> append(PageData<DealChangePriceInfo> other) {
        Object[] os = {other};
        ChangeQuickRedirect changeQuickRedirect = DealChangePriceList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a16f073fad60c2712167aa23be2b542c",
                4611686018427387904L)) {
            return (PageableData<DealChangePriceInfo>) PatchProxy.accessDispatch(os, this, changeQuickRedirect,
                    false, "a16f073fad60c2712167aa23be2b542c");
        }
        // A PageData of any other type is ignored and this list is returned unchanged.
        if (other instanceof DealChangePriceList) {
            final DealChangePriceList dealChangePriceList = (DealChangePriceList) other;
            // A page whose own list is null adds nothing; a null pagingData on this side still
            // makes addAll fail, hence the need for init first.
            if (dealChangePriceList.getPagingData() != null) {
                pagingData.addAll(dealChangePriceList.getPagingData());
            }
        }
        return this;
    }
}
