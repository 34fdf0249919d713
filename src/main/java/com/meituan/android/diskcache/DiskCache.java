/*
 * Gives a key-based disk cache backed by DiskCacheImpl, made from a directory and a capacity.
 * create and the constructor both build a new DiskCacheImpl. openEditor hands back an Editor for
 * writing an entry, and openSnapshot hands back a Snapshot for reading one. Both pass the key
 * straight through. Every method first lets PatchProxy take over the call when changeQuickRedirect
 * supports it.
 */
package com.meituan.android.diskcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class DiskCache {
    /**
     * Write handle from openEditor. Its behaviour comes from DiskCacheImpl, and every method may
     * throw IOException.
     */
    public interface Editor {
        void commit() throws IOException;

        void writeString(String text) throws IOException;

        void writeBytes(byte[] bytes, int offset, int count) throws IOException;

        void writeLong(long value) throws IOException;

        void abort() throws IOException;

        void flush() throws IOException;

        void close() throws IOException;
    }

    /**
     * Read handle from openSnapshot. Its length, string and stream come from DiskCacheImpl, and
     * close may throw IOException.
     */
    public interface Snapshot {
        long getLength() throws IOException;

        String readString() throws IOException;

        InputStream getInputStream();

        void close() throws IOException;
    }

    /**
     * Assigned only on the constructor's unpatched path. Both open methods depend on it being set.
     */
    private DiskCacheImpl cache;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each call makes a separate instance with its own DiskCacheImpl, so callers should keep the
     * returned cache to reuse it.
     */
    public static DiskCache create(String path, long size) {
        if (PatchProxy.isSupport(new Object[]{path, new Long(size)}, null, changeQuickRedirect, true, "c3685e56164df05b6b11af0a20fa747a", 4611686018427387904L)) {
            return (DiskCache) PatchProxy.accessDispatch(new Object[]{path, new Long(size)}, null, changeQuickRedirect, true, "c3685e56164df05b6b11af0a20fa747a");
        }
        return new DiskCache(path, size);
    }

    public DiskCache(String dir, long capacity) {
        if (PatchProxy.isSupport(new Object[]{dir, new Long(capacity)}, this, changeQuickRedirect, false, "9b57fbf3cd59392fe581d907621ce068", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dir, new Long(capacity)}, this, changeQuickRedirect, false, "9b57fbf3cd59392fe581d907621ce068");
            return;
        }
        this.cache = new DiskCacheImpl(dir, capacity);
    }

    public Editor openEditor(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b69002f73aa366145b0225812c651026", 4611686018427387904L)) {
            return (Editor) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b69002f73aa366145b0225812c651026");
        }
        // The key reaches DiskCacheImpl unchanged; no checks are made here.
        return this.cache.openEditor(key);
    }

    public Snapshot openSnapshot(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "10fb098bf18e8fea0188bd0cb0f69c40", 4611686018427387904L)) {
            return (Snapshot) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "10fb098bf18e8fea0188bd0cb0f69c40");
        }
        return this.cache.openSnapshot(key);
    }
}
