/*
 * Holds one row linking a deal id to an optional poi id under a unique string key, and is the
 * entity that DealPoiRelationDao reads and writes. Its two argument constructors and setDealId
 * first ask PatchProxy whether a replacement is registered in changeQuickRedirect; if one is, the
 * call is handed to PatchProxy.accessDispatch and the field writes below are skipped.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealPoiRelation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Primitive, so it reads as 0 until set; the matching table column is NOT NULL.
     */
    private long dealId;
    private String key;
    /**
     * Boxed so a missing poi can stay null, matching the nullable POI_ID column.
     */
    private Long poiId;

    public DealPoiRelation() {
    }

    public DealPoiRelation(String key) {
        Object[] params = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "5424291ae5c4359c97a512da8576a79c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "5424291ae5c4359c97a512da8576a79c");
            // When the patch ran, key stays unset on this instance.
            return;
        }
        this.key = key;
    }

    public DealPoiRelation(String key, Long poiId, long dealId) {
        Object[] params = {key, poiId, new Long(dealId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ae7c598a5e7b182093eb2d0241984bd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ae7c598a5e7b182093eb2d0241984bd5");
            return;
        }
        this.key = key;
        this.poiId = poiId;
        this.dealId = dealId;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getPoiId() {
        return this.poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public long getDealId() {
        return this.dealId;
    }

    public void setDealId(long dealId) {
        Object[] params = {new Long(dealId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "3bf536db766b13a28d4fcd6a4759e22b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "3bf536db766b13a28d4fcd6a4759e22b");
            return;
        }
        this.dealId = dealId;
    }
}
