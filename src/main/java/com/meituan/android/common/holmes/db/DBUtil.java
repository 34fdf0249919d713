/*
 * Reports free space, in whole megabytes, on the internal data partition and on the primary
 * external storage directory, which DBContext compares against its MAX_SIZE threshold. Both public
 * methods go through getAvailableSize, which multiplies StatFs block size by available block
 * count.
 */
package com.meituan.android.common.holmes.db;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DBUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getInternalAvailableStorageSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4399f37712030043d23a97f7515ce9ab", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4399f37712030043d23a97f7515ce9ab");
        }
        // Integer division rounds down: 20,971,519 free bytes gives 19, which falls under a 20 MB
        // threshold.
        return getAvailableSize(Environment.getDataDirectory()) / (1024 * 1024);
    }

    public static long getExternalAvailableStorageSize() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2f5c2f189a6a8c78a86e5dd13b408fff", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2f5c2f189a6a8c78a86e5dd13b408fff");
        }
        return getAvailableSize(Environment.getExternalStorageDirectory()) / (1024 * 1024);
    }

    private static long getAvailableSize(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "3fa173e5a7855eb447f9b288eee4892d", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "3fa173e5a7855eb447f9b288eee4892d");
        }
        StatFs statfs = new StatFs(file.getPath());
        // Before API 18 StatFs only offers int getters, so block size is cast to long first to
        // keep the product from overflowing int; for example 4096-byte blocks times 1,000,000 free
        // blocks is about 4.1e9, past Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT < 18) {
            return (long) statfs.getBlockSize() * statfs.getAvailableBlocks();
        } else {
            return statfs.getBlockSizeLong() * statfs.getAvailableBlocksLong();
        }

    }


}
