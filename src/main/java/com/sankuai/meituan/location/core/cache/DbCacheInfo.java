/*
 * Java holder for a native object that collects database caches. It is created through
 * nativeInitialize, and further caches are added to it by their long handles. getNativeHandle
 * returns a field that no Java code in this class writes.
 */
package com.sankuai.meituan.location.core.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DbCacheInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long nativeHandle;

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * Unlike the other methods here, there is no PatchProxy check, so native initialization always
     * runs.
     */
    public DbCacheInfo() {
        nativeInitialize();
    }

    /**
     * Takes a native handle as a raw long; a patch, if present, replaces the native call.
     */
    public void addDbCache(long dbCache) {
        if (PatchProxy.isSupport(new Object[]{new Long(dbCache)}, this, changeQuickRedirect, false, "87fe0bdf4269685d1891fbfd75de5ff4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dbCache)}, this, changeQuickRedirect, false, "87fe0bdf4269685d1891fbfd75de5ff4");
        } else {
            nativeAddDbCache(dbCache);
        }
    }

    private native void nativeAddDbCache(long dbCache);

    private native void nativeFinalize();

    private native void nativeInitialize();
}
