/*
 * Holds one stored request: a text URI key plus text POI ids, extra text and an optional
 * last-modified number, which the DAO fills through the four-argument constructor or the setters
 * and reads back through the getters. Each constructor that takes arguments first offers them to
 * the static redirect, and when that reports support the dispatched call runs in place of the
 * field assignments, leaving those fields unset.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PoiRequest {
    /**
     * Static redirect shared by every instance; each constructor with arguments checks it before
     * assigning any field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String uriKey;

    private String poiIds;

    private String extras;

    /**
     * Boxed so that a missing value stays null; the DAO turns a SQL NULL in this column into null
     * here, not 0.
     */
    private Long lastModified;

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public PoiRequest() {
    }

    public PoiRequest(String uriKey) {
        Object[] args = {uriKey};
        ChangeQuickRedirect redirect = PoiRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "59c63b2c10c2c6205c0bbffee938388f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "59c63b2c10c2c6205c0bbffee938388f");
            return;
        }
        this.uriKey = uriKey;
    }

    public PoiRequest(String uriKey, String poiIds, String extras, Long lastModified) {
        Object[] args = {uriKey, poiIds, extras, lastModified};
        ChangeQuickRedirect redirect = PoiRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "42784666fa61b923d5c744c9b7135c0e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "42784666fa61b923d5c744c9b7135c0e");
            return;
        }
        this.uriKey = uriKey;
        this.poiIds = poiIds;
        this.extras = extras;
        this.lastModified = lastModified;
    }

    public String getUriKey() {
        return uriKey;
    }

    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public String getPoiIds() {
        return poiIds;
    }

    public void setPoiIds(String poiIds) {
        this.poiIds = poiIds;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public Long getLastModified() {
        return lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
