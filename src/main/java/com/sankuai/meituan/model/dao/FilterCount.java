/*
 * Holds one filterCount row: a String key, a byte array and a nullable Long, which FilterCountDao
 * reads from and binds to the table's three columns. Each field is null until a constructor or
 * setter assigns it.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterCount {

    /**
     * Static hook checked by both argument-taking constructors; when PatchProxy.isSupport reports
     * a redirect, PatchProxy.accessDispatch runs instead and the field assignments below are
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String keyId;
    private byte[] data;
    private Long lastModified;

    public FilterCount() {
    }

    /**
     * Sets only the key, leaving data and lastModified null.
     */
    public FilterCount(String keyId2) {
        Object[] objArr = {keyId2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "011ea79599ea976819a190998288ae08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "011ea79599ea976819a190998288ae08");
            return;
        }
        this.keyId = keyId2;
    }

    public FilterCount(String keyId2, byte[] data2, Long lastModified2) {
        Object[] objArr = {keyId2, data2, lastModified2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13f956333bb9f07ae22cd18c1002fc2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13f956333bb9f07ae22cd18c1002fc2d");
            return;
        }
        this.keyId = keyId2;
        this.data = data2;
        this.lastModified = lastModified2;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public void setKeyId(String keyId2) {
        this.keyId = keyId2;
    }

    /**
     * Returns the stored array reference itself, so changes to it are visible through this object.
     */
    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data2) {
        this.data = data2;
    }

    public Long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Long lastModified2) {
        this.lastModified = lastModified2;
    }
}
