/*
 * Pageable list of special recommendations built on the shutter paging types. init prepares an
 * empty list, append merges another page's items into it, size reports the current count and clear
 * empties it in place. All four share recommendList, and append needs that list to exist already,
 * either from init or from deserialization. total is stored and exposed unchanged, and nothing
 * here compares it with size.
 */
package com.sankuai.mhotel.biz.revenue.model;

import com.meituan.hotel.shutter.PageableData;
import com.meituan.hotel.shutter.PageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.model.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class RevenueSpecialRecommendModel implements PageableData<RevenueSpecialRecommendItemModel>, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int total;

    public List<RevenueSpecialRecommendItemModel> recommendList;

    public int getTotal() {
        return total;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab11d143b0df97de181336bd263d9f28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab11d143b0df97de181336bd263d9f28");
        } else {
            // Replaces any existing list with a new empty one, which append then adds to.
            this.recommendList = new ArrayList<>();
        }
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a3c139dd57ff4883777e7bc6fa814f7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a3c139dd57ff4883777e7bc6fa814f7")).intValue();
        }
        // A null list counts as zero items.
        return recommendList == null ? 0 : recommendList.size();
    }

    @Override
    public PageableData<RevenueSpecialRecommendItemModel> append(PageData<RevenueSpecialRecommendItemModel> model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "f3d653b30bde6d5069cb1038d79f04b1", 4611686018427387904L)) {
            return (PageableData) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "f3d653b30bde6d5069cb1038d79f04b1");
        }
        // Only pages of this same class contribute. Any other PageData implementation, or null, is
        // ignored and this instance is returned as it is.
        if (model instanceof RevenueSpecialRecommendModel) {
            RevenueSpecialRecommendModel revenueSpecialRecommendModel = (RevenueSpecialRecommendModel) model;
            // Null or empty incoming lists are skipped. Otherwise the items go after the existing
            // ones in page order, so 3 held plus 2 incoming gives size 5. Duplicates are kept.
            if (!CollectionUtils.isEmpty(revenueSpecialRecommendModel.recommendList)) {
                this.recommendList.addAll(revenueSpecialRecommendModel.recommendList);
            }
        }
        // Returns this same instance, so repeated appends keep growing one list.
        return this;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cdf5121e4d169cc92a01b4d28650dda1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cdf5121e4d169cc92a01b4d28650dda1");
        } else if (this.recommendList != null) {
            this.recommendList.clear();
        }
    }

}
