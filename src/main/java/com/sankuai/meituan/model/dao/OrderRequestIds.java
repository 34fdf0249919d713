/*
 * Holds one record keyed by a request URI key, with an ids string, an optional lastModified time
 * and a filter string, all nullable. The two argument-taking constructors go through the
 * PatchProxy check before setting fields, while the getters and setters touch their field
 * directly.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderRequestIds {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String filter;
    /**
     * Boxed, so an unknown time can be held as null rather than 0.
     */
    private Long lastModified;
    private String ids;
    private String requestUriKey;

    /**
     * Leaves all four fields null.
     */
    public OrderRequestIds() {
    }

    public OrderRequestIds(String requestUriKey) {
        Object[] params = {requestUriKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "2e9f5973957377705705f44da174fe74", 4611686018427387904L)) {
            this.requestUriKey = requestUriKey;
        } else {
            PatchProxy.accessDispatch(params, this, redirect, false, "2e9f5973957377705705f44da174fe74");
        }
    }

    /**
     * Each argument is assigned to the field of the same name; when PatchProxy.isSupport reports a
     * redirect, accessDispatch runs instead of these assignments.
     */
    public OrderRequestIds(String requestUriKey, String ids, Long lastModified, String filter) {
        Object[] params = {requestUriKey, ids, lastModified, filter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(params, this, redirect, false, "2f5b9f668d2281be255e97354a74accb", 4611686018427387904L)) {
            this.requestUriKey = requestUriKey;
            this.ids = ids;
            this.lastModified = lastModified;
            this.filter = filter;
            return;
        }
        PatchProxy.accessDispatch(params, this, redirect, false, "2f5b9f668d2281be255e97354a74accb");
    }

    public String getIds() {
        return this.ids;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public String getRequestUriKey() {
        return this.requestUriKey;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setRequestUriKey(String requestUriKey) {
        this.requestUriKey = requestUriKey;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }

    public String getFilter() {
        return this.filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
