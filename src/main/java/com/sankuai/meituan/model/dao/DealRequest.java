/*
 * Holds a request record keyed by uriKey together with a deal id string, an extras string and an
 * optional lastModified value, exposed through plain getters and setters. Only the two argument
 * constructors consult PatchProxy, and when a registered patch handles one of them the fields stay
 * unset.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DealRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String dealIds;
    private String extras;
    /**
     * Boxed, so it can be null where no value was given.
     */
    private Long lastModified;
    private String uriKey;

    public DealRequest() {
    }

    /**
     * Sets only uriKey; the other three fields stay null.
     */
    public DealRequest(String uriKey) {
        Object[] params = {uriKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d6279f51bb45c00735bab551fa62561e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d6279f51bb45c00735bab551fa62561e");
            return;
        }
        this.uriKey = uriKey;
    }

    /**
     * Sets all four fields in one step; with a patch registered the call is dispatched and none of
     * them is assigned.
     */
    public DealRequest(String uriKey, String dealIds, String extras, Long lastModified) {
        Object[] params = {uriKey, dealIds, extras, lastModified};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "63a138d16923f06653239c90d4f172fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "63a138d16923f06653239c90d4f172fb");
            return;
        }
        this.uriKey = uriKey;
        this.dealIds = dealIds;
        this.extras = extras;
        this.lastModified = lastModified;
    }

    public String getUriKey() {
        return this.uriKey;
    }

    public void setUriKey(String uriKey) {
        this.uriKey = uriKey;
    }

    public String getDealIds() {
        return this.dealIds;
    }

    public void setDealIds(String dealIds) {
        this.dealIds = dealIds;
    }

    public String getExtras() {
        return this.extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
