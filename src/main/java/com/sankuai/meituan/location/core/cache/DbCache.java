/*
 * Java holder for a native database cache object. The constructor passes a long native handle and
 * the database path, database name, table, column and save-column names to native initialization.
 * getNativeHandle returns the nativeHandle field, which no Java code in this class assigns.
 */
package com.sankuai.meituan.location.core.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DbCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long nativeHandle;

    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * When PatchProxy dispatches to a patch, nativeInitialize is not called at all.
     */
    public DbCache(long nativeDbCacheInfo, String dbPath, String dbName, String tableName, String columnName, String saveColumnName) {
        if (PatchProxy.isSupport(new Object[]{new Long(nativeDbCacheInfo), dbPath, dbName, tableName, columnName, saveColumnName}, this, changeQuickRedirect, false, "4337a8b2665bbf031fb9894100fd5042", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(nativeDbCacheInfo), dbPath, dbName, tableName, columnName, saveColumnName}, this, changeQuickRedirect, false, "4337a8b2665bbf031fb9894100fd5042");
        } else {
            nativeInitialize(nativeDbCacheInfo, dbPath, dbName, tableName, columnName, saveColumnName);
        }
    }

    private native void nativeFinalize();

    private native void nativeInitialize(long nativeDbCacheInfo, String dbPath, String dbName, String tableName, String columnName, String saveColumnName);
}
