/*
 * A pageable list of prepay entries for the shutter paging interface: init resets the page buffer,
 * size counts what has been loaded, and append merges a further page into this object. total is
 * stored as given, and append never changes it. init or setPagingData must supply a list before
 * append is called with a page that has items.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.hotel.shutter.PageableData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PricePrepayList implements PageableData<PricePrepayListInfo> {
    /**
     * Static hook consulted by every method below that has a body beyond a plain return or
     * assignment.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long total;
    private List<PricePrepayListInfo> pagingData;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        Object[] os = {new Long(total)};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e595cd4e53f673af3091c2a25b983fc3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e595cd4e53f673af3091c2a25b983fc3");
            return;
        }
        this.total = total;
    }

    public List<PricePrepayListInfo> getPagingData() {
        return pagingData;
    }

    public void setPagingData(List<PricePrepayListInfo> pagingData) {
        this.pagingData = pagingData;
    }

    @Override
    public void init() {
        // No arguments to pass, so the hook gets an empty array.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PricePrepayList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fcc7a957a2b1771e676d21e88fdce68e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fcc7a957a2b1771e676d21e88fdce68e");
            return;
        }
        // Replaces any earlier list, so items from previous pages are dropped on reset.
        pagingData = new ArrayList<>();
    }

    @Override
    public int size() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PricePrepayList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f2c649724ad9abab5cbbaf7752b1c36a",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "f2c649724ad9abab5cbbaf7752b1c36a");
        }
        // Null-safe: before init, or after setPagingData(null), it reports 0.
        return pagingData != null ? pagingData.size() : 0;
    }

    @Override
    public PageableData<PricePrepayListInfo> append(PageData<PricePrepayListInfo> data) {
        Object[] os = {data};
        ChangeQuickRedirect changeQuickRedirect = PricePrepayList.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5c2b99690d93b63dc369abe3802057ed",
                4611686018427387904L)) {
            return (PageableData) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "5c2b99690d93b63dc369abe3802057ed");
        }
        // Only pages of this same class contribute; any other PageData is ignored and this is
        // returned unchanged. For example, 20 loaded items plus a page of 10 give size 30, while
        // total keeps whatever value was last set.
        if (data instanceof PricePrepayList) {
            List<PricePrepayListInfo> extraData = ((PricePrepayList) data).getPagingData();
            if (extraData != null) {
                // Items go after the existing ones in page order, with no duplicate filtering.
                pagingData.addAll(extraData);
            }
        }
        return this;
    }
}
