/*
 * Wraps a DiskLruCache opened with the caller's directory, version, values per entry and size cap,
 * and forwards clear and remove to it. If opening throws IOException, the stack trace is printed
 * and the wrapped cache stays null. After that, clear does nothing and removeEntry returns false.
 */
package com.dianping.parrot.parrotlib.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

/**
 * 缓存封装类
 */
public class DiskCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when opening failed or when a patch dispatch skipped the constructor body.
     */
    public DiskLruCache cache;

    public DiskCache(File directory, int appVersion, int valueCount,
                     long maxSize) {
        if (PatchProxy.isSupport(new Object[]{directory, appVersion, valueCount, maxSize}, this, changeQuickRedirect, false, "00ff96017ce184ab5668b9eea588ad69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{directory, appVersion, valueCount, maxSize}, this, changeQuickRedirect, false, "00ff96017ce184ab5668b9eea588ad69");
            return;
        }

        try {
            cache = DiskLruCache.open(directory, appVersion, valueCount, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clear() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64b1e337105cb795c86ebe1993a42e38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64b1e337105cb795c86ebe1993a42e38");
            return;
        }
        // Covers the open-failure case, so callers get a no-op instead of a NullPointerException.
        if (cache == null) {
            return;
        }
        cache.clear();
    }

    public boolean removeEntry(String key) throws IOException {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "98f8eaeae67ff4bb8dd49c60250da1de", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "98f8eaeae67ff4bb8dd49c60250da1de");
        }
        if (cache == null) {
            return false;
        }
        // Returns the result of remove as is; an IOException from it reaches the caller.
        return cache.remove(key);
    }
}
