/*
 * Holds one record of the categories table: a string key, a byte array payload and a last-modified
 * number, with plain getters and setters. CategoriesDao builds it from cursor rows through the
 * three-argument constructor and reads it back through the getters.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Categories {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The array is kept and returned as the same reference with no copy, so later changes to the
     * caller's array show up here.
     */
    private byte[] data;
    private String key;
    private Long lastModified;

    public Categories() {
    }

    public Categories(String key) {
        Object[] args = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = Categories.changeQuickRedirect;
        // If the patch handles the call, the assignment below is skipped and key stays null.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea5716da104f28d38293b6c7ecce8295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea5716da104f28d38293b6c7ecce8295");
            return;
        }
        this.key = key;
    }

    /**
     * Any argument may be null; CategoriesDao passes null for each NULL column it reads.
     */
    public Categories(String key, byte[] data, Long lastModified) {
        Object[] args = new Object[]{key, data, lastModified};
        ChangeQuickRedirect changeQuickRedirect = Categories.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "26f219e64f5b783b4c04e638a00ecf04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "26f219e64f5b783b4c04e638a00ecf04");
            return;
        }
        this.key = key;
        this.data = data;
        this.lastModified = lastModified;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified) {
        this.lastModified = lastModified;
    }
}
