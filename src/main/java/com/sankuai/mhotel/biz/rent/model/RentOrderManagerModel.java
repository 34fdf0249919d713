/*
 * Holds the state of the rent order manager screen as a DetailViewModel: the selected apartment,
 * the total apartment count and the per-tab order counts. getPartnerId and getPoiId read through
 * the selected RentPoiItemModel, and they return 0 while nothing is selected rather than failing.
 * The remaining accessors store and return references unchanged.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.hotel.lisper.detail.DetailViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class RentOrderManagerModel extends DetailViewModel {
    /**
     * Two distinct int constants one apart, so each kind of update can be told apart; nothing in
     * this class reads them.
     */
    public static final int UPDATE_POI_TYPE_FLAG = 16777232;
    public static final int UPDATE_TAB_COUNT_FLAG = 16777233;
    /**
     * Robust hot-patch hook; a supported patch replaces the two id getters and the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RentOrderCountDataModel countDataModel;
    private RentPoiItemModel selectedPoiItemModel;
    private int totalPoiCount;

    public RentOrderCountDataModel getCountDataModel() {
        return this.countDataModel;
    }

    public long getPartnerId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "312442a3b45e60fd04645302a8364f9b", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "312442a3b45e60fd04645302a8364f9b", new Class[0], Long.TYPE)).longValue();
        }
        // A null selection gives 0, as before setSelectedPoiItemModel is called. The "all
        // apartments" entry built by RentPoiDataModel.init has no ids set, so selecting it also
        // yields 0.
        return this.selectedPoiItemModel == null ? 0 : this.selectedPoiItemModel.getPartnerId();
    }

    public long getPoiId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0540fe55cb095f12be57e4eb32ab0d3", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0540fe55cb095f12be57e4eb32ab0d3", new Class[0], Long.TYPE)).longValue();
        }
        // Follows the same null-to-0 rule as getPartnerId.
        return this.selectedPoiItemModel == null ? 0 : this.selectedPoiItemModel.getPoiId();
    }

    public RentPoiItemModel getSelectedPoiItemModel() {
        return this.selectedPoiItemModel;
    }

    public int getTotalPoiCount() {
        return this.totalPoiCount;
    }

    public void setCountDataModel(RentOrderCountDataModel countDataModel) {
        this.countDataModel = countDataModel;
    }

    public RentOrderManagerModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1146f57629988edada7d49604de87907", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1146f57629988edada7d49604de87907", new Class[0], Void.TYPE);
        }
    }

    /**
     * Stores the reference, not a copy, so later changes to that item show up in getPartnerId and
     * getPoiId.
     */
    public void setSelectedPoiItemModel(RentPoiItemModel selectedPoiItemModel) {
        this.selectedPoiItemModel = selectedPoiItemModel;
    }

    public void setTotalPoiCount(int totalPoiCount) {
        this.totalPoiCount = totalPoiCount;
    }
}
