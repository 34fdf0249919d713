/*
 * Holds one blob record: a string key, a raw byte payload and a Long lastModified value, set
 * through constructors or setters with no checks.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseBlob {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getData and setData pass this array reference straight through, so changes a caller makes to
     * it show up in the entity.
     */
    private byte[] data;
    private String key;
    private Long lastModified;

    public BaseBlob() {
    }

    /**
     * Key-only form leaves data and lastModified null.
     */
    public BaseBlob(String key) {
        Object[] objArr = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = BaseBlob.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19465aa5ea7afa7441e7eaaddb9ae1a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19465aa5ea7afa7441e7eaaddb9ae1a0");
        } else {
            this.key = key;
        }
    }

    /**
     * Argument order key, data, lastModified matches the cursor order BaseBlobDao.readEntity
     * passes; a dispatched call returns before any field is set.
     */
    public BaseBlob(String key, byte[] data, Long lastModified) {
        Object[] objArr = new Object[]{key, data, lastModified};
        ChangeQuickRedirect changeQuickRedirect = BaseBlob.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a9713cdbb8bd23b4cc1190f8ed6d598f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a9713cdbb8bd23b4cc1190f8ed6d598f");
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
