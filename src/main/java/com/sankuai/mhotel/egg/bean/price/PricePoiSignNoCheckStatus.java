/*
 * Carries a poi id, its name and an int sign status, with plain accessors. Only setPoiId first
 * offers the call to PatchProxy through the static changeQuickRedirect, and it returns without
 * storing when a redirect handles it.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PricePoiSignNoCheckStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long poiId;
    /**
     * Stored as a raw int; no values are defined or checked in this class.
     */
    private int signStatus;
    private String poiName;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        Object[] args = {new Long(poiId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "24e73824c1c768240040d8596f87749d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "24e73824c1c768240040d8596f87749d");
            return;
        }
        this.poiId = poiId;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
