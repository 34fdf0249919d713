/*
 * Holds one page of PromotionProduct items for a paged list, and merges later pages into the
 * first. convert builds an instance from a JSON response, using JsonKeyConverter with the key
 * "data". init gives an empty list that append adds each next page's items into. size reports the
 * item count, with a null list counting as zero. Each method and the constructor first run a
 * PatchProxy check: when isSupport returns true, the call goes to accessDispatch instead of the
 * normal body.
 */
package com.sankuai.mhotel.egg.bean.promotion;

import com.google.gson.JsonElement;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.net.retrofit.base.ConvertData;
import com.sankuai.mhotel.egg.service.net.retrofit.base.JsonKeyConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PromotionProductList implements PageData<PromotionProduct>, ConvertData<PromotionProductList> {

    /**
     * Static redirect handle passed to every PatchProxy call in this class; whenever isSupport
     * returns false, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Items of this page; null until init, setData or conversion assigns a list.
     */
    private List<PromotionProduct> data;

    public PromotionProductList() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16ae159c31304333f651114ef886181d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16ae159c31304333f651114ef886181d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "730a4f704b9fbca4830aa518a00094df", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "730a4f704b9fbca4830aa518a00094df", new Class[0], Void.TYPE);
            return;
        }
        // append calls addAll on this list with no null check, so init (or setData with a list)
        // has to run before the first append.
        this.data = new ArrayList();
    }

    public List<PromotionProduct> getData() {
        return this.data;
    }

    public void setData(List<PromotionProduct> data2) {
        this.data = data2;
    }

    @Override
    public PageData<PromotionProduct> append(PageData<PromotionProduct> dataList) {
        if (PatchProxy.isSupport(new Object[]{dataList}, this, changeQuickRedirect, false, "cd2afef72026c02a76d5f02d03e4abe8", 4611686018427387904L, new Class[]{PageData.class}, PageData.class)) {
            return (PageData) PatchProxy.accessDispatch(new Object[]{dataList}, this, changeQuickRedirect, false, "cd2afef72026c02a76d5f02d03e4abe8", new Class[]{PageData.class}, PageData.class);
        } else if (!(dataList instanceof PromotionProductList)) {
            return this;
        } else {
            List<PromotionProduct> data2 = ((PromotionProductList) dataList).getData();
            // A page whose list is null adds nothing.
            if (data2 == null) {
                return this;
            }
            // Items are added in order to this instance's own list, and the same instance is
            // returned. For example, a first page of 20 items plus a second of 5 leaves size() at
            // 25.
            this.data.addAll(data2);
            return this;
        }
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "305f0bb910feb36c617820fec73dc5e7", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "305f0bb910feb36c617820fec73dc5e7", new Class[0], Integer.TYPE)).intValue();
        } else if (this.data != null) {
            return this.data.size();
        } else {
            return 0;
        }
    }

    @Override
    public PromotionProductList convert(JsonElement jsonElement) throws IOException {
        if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, "117f4e3e9b741ce353e7f309920dbdce", 4611686018427387904L, new Class[]{JsonElement.class}, PromotionProductList.class)) {
            return (PromotionProductList) PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, "117f4e3e9b741ce353e7f309920dbdce", new Class[]{JsonElement.class}, PromotionProductList.class);
        }
        // Gives back the object that JsonKeyConverter produces for this class and the key "data",
        // not this instance; conversion failures surface as the declared IOException.
        return (PromotionProductList) new JsonKeyConverter(PromotionProductList.class, "data").convert(jsonElement);
    }
}
