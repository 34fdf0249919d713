/*
 * Builds the apartment picker list for a paged ListData source. init seeds poilist with two header
 * entries, one carrying this model's totalCount and one named with the all-apartments string, and
 * it must run before append. append then adds each RentPoiDataModel page's items after the
 * headers, and it stamps that page's totalCount onto every entry, headers included. size and
 * getPoilist treat a null or empty list as empty.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.hotel.shutter.ListData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class RentPoiDataModel implements ListData<RentPoiItemModel>, Serializable {
    /**
     * Robust hot-patch hook; a supported patch replaces the matching method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init, setPoilist or Gson fills it; append needs it non-null.
     */
    private List<RentPoiItemModel> poilist;
    private int totalCount;

    public RentPoiDataModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a49b496851a38d7ea27799743958801", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a49b496851a38d7ea27799743958801", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e21c2abffaaaca6603c2d0c4f83691d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e21c2abffaaaca6603c2d0c4f83691d0", new Class[0], Void.TYPE);
            return;
        }
        // The list starts with a total-count entry and an "all apartments" entry
        this.poilist = new ArrayList();
        // Uses whatever totalCount this instance holds when init runs, which is 0 on a fresh
        // object; append later overwrites it on this entry.
        this.poilist.add(new RentPoiItemModel(this.totalCount));
        this.poilist.add(new RentPoiItemModel(ResourceUtils.getString(R.string.mh_str_title_all_apartment)));
    }

    @Override
    public ListData<RentPoiItemModel> append(PageData<RentPoiItemModel> rentPoiItemModelListWrapper) {
        if (PatchProxy.isSupport(new Object[]{rentPoiItemModelListWrapper}, this, changeQuickRedirect, false, "fd0a0caaad0cef492779c468d36d599a", 4611686018427387904L, new Class[]{ListData.class}, ListData.class)) {
            return (ListData) PatchProxy.accessDispatch(new Object[]{rentPoiItemModelListWrapper}, this, changeQuickRedirect, false, "fd0a0caaad0cef492779c468d36d599a", new Class[]{ListData.class}, ListData.class);
        } else if (rentPoiItemModelListWrapper != null && (rentPoiItemModelListWrapper instanceof RentPoiDataModel)) {
            List<RentPoiItemModel> temp = ((RentPoiDataModel) rentPoiItemModelListWrapper).getPoilist();
            if (!CollectionUtils.isEmpty(temp)) {
                // The page's own item objects are added, not copies, so the setTotalCount loop
                // below also changes them inside the incoming page.
                this.poilist.addAll(temp);
                // Every item carries the total count of the latest page
                for (int i = 0; i < this.poilist.size(); i++) {
                    // Walks the whole list, not just the new items. For example, after pages
                    // reporting 30 and then 35, every entry reads 35, including earlier pages and
                    // both headers.
                    RentPoiItemModel model = this.poilist.get(i);
                    // Null entries are skipped rather than causing a NullPointerException.
                    if (model != null) {
                        model.setTotalCount(((RentPoiDataModel) rentPoiItemModelListWrapper).getTotalCount());
                    }
                }
            }
        }
        return this;
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9c87ac72094db58f15c2fc9e5101a9e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9c87ac72094db58f15c2fc9e5101a9e", new Class[0], Integer.TYPE)).intValue();
        }
        // A null list counts as 0 instead of throwing.
        if (CollectionUtils.isEmpty(this.poilist)) {
            return 0;
        }
        return this.poilist.size();
    }

    public List<RentPoiItemModel> getPoilist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b76fd44151f6f0a198e7801f98fb866", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b76fd44151f6f0a198e7801f98fb866", new Class[0], List.class);
        }
        // A null or empty list yields a fresh ArrayList that is not stored, so additions to it are
        // lost; otherwise the live list is returned.
        if (CollectionUtils.isEmpty(this.poilist)) {
            return new ArrayList();
        }
        return this.poilist;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Replaces the list by reference and drops the headers init added unless the given list
     * contains them; a null argument leaves append unable to add items until init runs again.
     */
    public void setPoilist(List<RentPoiItemModel> poilist) {
        this.poilist = poilist;
    }
}
