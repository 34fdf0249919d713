/*
 * Holds a pair of quota numbers, capacity and size, that DiskCacheFactory.createQuota returns for
 * a directory and byte limit. A nested value type records one deleted file's size, name and
 * last-modified value, readable as text through toString.
 */
package com.meituan.msc.modules.storage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StorageQuota {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, with only the default constructor, so whoever creates the quota sets
     * both fields directly.
     */
    public long capacity;
    public long size;

    /**
     * Immutable once built: the three fields are private and set only by the constructor.
     */
    public static class FileDeleteResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long deletedSize;
        private String deletedFileName;
        private long lastModified;

        public FileDeleteResult(long deletedSize, String deletedFileName, long lastModified) {
            Object[] objArr = {new Long(deletedSize), deletedFileName, new Long(lastModified)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // A registered patch replaces the whole constructor body, so the fields keep their
            // defaults of 0 and null.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbc6f9136cc83c4281711c404ebe3ef5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbc6f9136cc83c4281711c404ebe3ef5");
                return;
            }
            this.deletedSize = deletedSize;
            this.deletedFileName = deletedFileName;
            this.lastModified = lastModified;
        }

        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7c127d8dd2e6fb4b7e813298729b802", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7c127d8dd2e6fb4b7e813298729b802");
            }
            // For size 10, name a.js and lastModified 0 this gives
            // FileDeleteResult{deletedSize=10, deletedFileName='a.js', lastModified=0}; a null
            // name prints as 'null'.
            return "FileDeleteResult{deletedSize=" + this.deletedSize + ", deletedFileName='" + this.deletedFileName + "', lastModified=" + this.lastModified + '}';
        }
    }
}
