/*
 * Holds one keyed blob of bytes with a last-modified timestamp, as a plain entity with getters and
 * setters. Each constructor that takes arguments first offers its call to PatchProxy through the
 * static changeQuickRedirect field, and it skips its own field assignments when that call is
 * taken.
 */
package com.sankuai.meituan.model.dao;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DailyRecommend {
    /**
     * Static, so it is shared by all instances; each argument-taking constructor passes it to
     * PatchProxy.isSupport before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;
    /**
     * getData and setData pass this array reference itself, so a caller that later changes the
     * array also changes this entity's bytes.
     */
    private byte[] data;
    /**
     * Boxed Long, so an unset timestamp stays null rather than reading as 0.
     */
    private Long lastModified;

    public DailyRecommend() {
    }

    public DailyRecommend(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "27b5f1a8147c30e9949b9ed8afcf150b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "27b5f1a8147c30e9949b9ed8afcf150b");
            return;
        }
        this.key = key;
    }

    public DailyRecommend(String key, byte[] data, Long lastModified) {
        Object[] args = {key, data, lastModified};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "244253467e44e0e33c6e4463c1c900d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "244253467e44e0e33c6e4463c1c900d8");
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
