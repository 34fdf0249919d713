/*
 * Holds one cached item: its key, stored bytes, expiry time and etag, all public and assigned
 * straight from the constructor without checks.
 */
package com.dianping.babel.cache;

import com.meituan.robust.ChangeQuickRedirect;

public class CacheEntry {
    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheEntry(String key, byte[] data, long expireTime, String etag) {
        this.key = key;
        this.data = data;
        this.expireTime = expireTime;
        this.etag = etag;
    }

    /**
     * key
     */
    public String key;
    /**
     * data
     */
    public byte[] data;
    /**
     * expire time
     */
    public long expireTime;
    /**
     * etag
     */
    public String etag;

}
