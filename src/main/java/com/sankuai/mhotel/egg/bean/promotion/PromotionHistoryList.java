/*
 * Collects PromotionHistory items for paged loading: convert builds an instance from JSON, init
 * gives it an empty list, append merges the items of further pages into it, and size reports how
 * many are held. The list in data is the only state, and it must be non-null, through init or
 * setData, before append is called, since append adds into it directly.
 */
package com.sankuai.mhotel.egg.bean.promotion;

import com.google.gson.JsonElement;
import com.meituan.hotel.shutter.PageList;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.mhotel.egg.service.net.retrofit.base.JsonKeyConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PromotionHistoryList implements PageList<PromotionHistory>, ConvertData<PromotionHistoryList> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init or setData runs; size treats null as 0, while append needs a list that
     * supports addAll.
     */
    private List<PromotionHistory> data;

    public PromotionHistoryList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97b89115e6b3dc4831b1ce8497dafa9a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97b89115e6b3dc4831b1ce8497dafa9a", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.hotel.shutter.PageList
    public PageList<PromotionHistory> append(PageData<PromotionHistory> other) {
        List<PromotionHistory> data;
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, "d4b645b3a21dbd0900f9a2d02ececc25", 4611686018427387904L, new Class[]{PageList.class}, PageList.class)) {
            return (PageList) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, "d4b645b3a21dbd0900f9a2d02ececc25", new Class[]{PageList.class}, PageList.class);
        }
        // Only another PromotionHistoryList with non-null data contributes; any other PageData is
        // ignored. For example, 3 held items plus a page of 2 give size 5.
        if ((other instanceof PromotionHistoryList) && (data = ((PromotionHistoryList) other).getData()) != null) {
            this.data.addAll(data);
        }
        // Returns this in every case, so the caller keeps the same accumulating object.
        return this;
    }

    @Override // com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData
    public PromotionHistoryList convert(JsonElement jsonElement) throws IOException {
        // The result comes from JsonKeyConverter reading the "data" member of the JSON, not from
        // this instance's fields.
        return PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "4a9f645b736c8af1c91d8876c4415102", 4611686018427387904L, new Class[]{JsonElement.class}, PromotionHistoryList.class) ? (PromotionHistoryList) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "4a9f645b736c8af1c91d8876c4415102", new Class[]{JsonElement.class}, PromotionHistoryList.class) : (PromotionHistoryList) new JsonKeyConverter(PromotionHistoryList.class, "data").convert(jsonElement);
    }

    public List<PromotionHistory> getData() {
        return this.data;
    }

    @Override // com.meituan.hotel.shutter.PageList
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbd3c33d171a2f7c646e9ce150c7bdc6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbd3c33d171a2f7c646e9ce150c7bdc6", new Class[0], Void.TYPE);
        } else {
            // Replaces any existing list with an empty ArrayList, so items gathered before are
            // dropped from this object.
            this.data = new ArrayList();
        }
    }

    public void setData(List<PromotionHistory> list) {
        // Keeps the caller's list itself; later appends add into that same list, and an
        // unmodifiable one would throw UnsupportedOperationException from addAll.
        this.data = list;
    }

    @Override // com.meituan.hotel.shutter.PageList
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15295be849f65536232dd1e34719009e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15295be849f65536232dd1e34719009e", new Class[0], Integer.TYPE)).intValue();
        }
        if (this.data != null) {
            return this.data.size();
        }
        return 0;
    }
}
