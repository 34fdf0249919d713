/*
 * Describes one entry in the apartment list: a partner id, an apartment id, a display name and a
 * total count. Each of the three constructors sets at most one field: the name, the count, or
 * none. RentPoiDataModel uses the first two for its header entries, which leaves both ids at 0.
 * All fields can also be changed afterwards through the setters.
 */
package com.sankuai.mhotel.biz.rent.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class RentPoiItemModel implements Serializable {
    /**
     * Robust hot-patch hook; for a patched method the patch runs and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long partnerId;
    private long poiId;
    private String poiName;
    /**
     * RentPoiDataModel.append overwrites this on every entry with the latest page's total, so it
     * is the same on every entry rather than per apartment.
     */
    private int totalCount;

    /**
     * Leaves partnerId and poiId at 0, so selecting this entry reads as id 0 through
     * RentOrderManagerModel.
     */
    public RentPoiItemModel(String poiName) {
        if (PatchProxy.isSupport(new Object[]{poiName}, this, changeQuickRedirect, false, "2c7e0b796e7e01edea0a7ee26331612d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poiName}, this, changeQuickRedirect, false, "2c7e0b796e7e01edea0a7ee26331612d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.poiName = poiName;
    }

    /**
     * Sets only the count and leaves poiName null, so this entry has no name of its own.
     */
    public RentPoiItemModel(int totalCount) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(totalCount)}, this, changeQuickRedirect, false, "f3482923b64bb7b53252c27758b4c87a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(totalCount)}, this, changeQuickRedirect, false, "f3482923b64bb7b53252c27758b4c87a", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.totalCount = totalCount;
    }

    /**
     * Leaves every field at its default of 0 or null.
     */
    public RentPoiItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6480b36b63af9801c1132c8498f4a216", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6480b36b63af9801c1132c8498f4a216", new Class[0], Void.TYPE);
        }
    }

    public long getPartnerId() {
        return this.partnerId;
    }

    public long getPoiId() {
        return this.poiId;
    }

    public String getPoiName() {
        return this.poiName;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setPartnerId(long partnerId) {
        // When a patch runs, the return skips the assignment, so the field keeps its previous
        // value.
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(partnerId)}, this, changeQuickRedirect, false, "962a082d459de26055dd2bee3af45713", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(partnerId)}, this, changeQuickRedirect, false, "962a082d459de26055dd2bee3af45713", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.partnerId = partnerId;
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(poiId)}, this, changeQuickRedirect, false, "69ccbf1994f4c656681dfa973d2c7f6d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, false, "69ccbf1994f4c656681dfa973d2c7f6d", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.poiId = poiId;
    }

    /**
     * Name and count are stored as given; null and negative values are accepted.
     */
    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
