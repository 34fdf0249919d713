/*
 * Holds one page of VerifyHistory entries for a paged list and merges later pages into the first.
 * convert creates an instance from a JSON response, using JsonKeyConverter with the key "data".
 * init provides an empty list that append fills with each following page's entries. size counts
 * entries, and a missing list counts as zero. Every method and the constructor begin with a
 * PatchProxy check that hands the call to accessDispatch, skipping the body, whenever isSupport
 * returns true.
 */
package com.sankuai.mhotel.egg.bean.verify;

import com.google.gson.JsonElement;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.mhotel.egg.service.net.retrofit.base.JsonKeyConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VerifyHistoryList implements PageData<VerifyHistory>, ConvertData<VerifyHistoryList> {

    /**
     * Static redirect handle passed to each PatchProxy call here; whenever isSupport returns
     * false, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Entries of this page; null until init, setData or conversion sets a list.
     */
    private List<VerifyHistory> data;

    public VerifyHistoryList() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0809223960f27c6dfe48c5d4f2a3f12d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0809223960f27c6dfe48c5d4f2a3f12d", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b462cd083d3c062ca8905593fe9c68e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b462cd083d3c062ca8905593fe9c68e8", new Class[0], Void.TYPE);
            return;
        }
        // append adds to this list without a null check, so init or setData with a list must come
        // first.
        this.data = new ArrayList();
    }

    public List<VerifyHistory> getData() {
        return this.data;
    }

    public void setData(List<VerifyHistory> data2) {
        this.data = data2;
    }

    @Override
    public PageData<VerifyHistory> append(PageData<VerifyHistory> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, "b865b74d16552046dd43263303902abe", 4611686018427387904L, new Class[]{PageData.class}, PageData.class)) {
            return (PageData) PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, "b865b74d16552046dd43263303902abe", new Class[]{PageData.class}, PageData.class);
        } else if (!(dataList instanceof VerifyHistoryList)) {
            return this;
        } else {
            List<VerifyHistory> data2 = ((VerifyHistoryList) dataList).getData();
            // A page carrying a null list leaves this one untouched.
            if (data2 == null) {
                return this;
            }
            // Appends in arrival order to this object's list and returns the same object. For
            // example, 10 entries then 3 more gives size() of 13.
            this.data.addAll(data2);
            return this;
        }
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac974e0a53a4947c1a8dafc8d2b091b8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac974e0a53a4947c1a8dafc8d2b091b8", new Class[0], Integer.TYPE)).intValue();
        } else if (this.data != null) {
            return this.data.size();
        } else {
            return 0;
        }
    }

    @Override
    public VerifyHistoryList convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "ef346faffe76cc1dc9621fd20f503db0", 4611686018427387904L, new Class[]{JsonElement.class}, VerifyHistoryList.class)) {
            return (VerifyHistoryList) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "ef346faffe76cc1dc9621fd20f503db0", new Class[]{JsonElement.class}, VerifyHistoryList.class);
        }
        // Returns whatever JsonKeyConverter builds for this class and the key "data", a separate
        // object from this one; a failed conversion surfaces as IOException.
        return (VerifyHistoryList) new JsonKeyConverter(VerifyHistoryList.class, "data").convert(jsonElement);
    }
}
