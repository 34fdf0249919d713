/*
 * Reports free space in whole megabytes for the internal data partition and for primary external
 * storage. Both public methods pass a directory to getAvailableSize, which multiplies the StatFs
 * block size by the available block count to get bytes. They then divide by 1048576 (1024 × 1024).
 */
package com.meituan.android.common.holmes.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class StorageUtil {
    /**
     * Each method first checks PatchProxy for a registered replacement and, if there is one,
     * returns its dispatched value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 通过Environment和StatFs获取内部存储的相关信息
     *
     * @return 以 MB 为单位的容量大小
     */
    public static long getInternalAvailableStorageSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f2af18d70081e0965640502741356047", 4611686018427387904L)
                ? ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f2af18d70081e0965640502741356047")).longValue()
                : getAvailableSize(Environment.getDataDirectory()) / 1048576;
    }

    /**
     * 通过Environment和StatFs获取外部存储的相关信息
     *
     * @return 以 MB 为单位的容量大小
     */
    public static long getExternalAvailableStorageSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b2019afd7b09d7808f42deeba41fef99", 4611686018427387904L)
                ? ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b2019afd7b09d7808f42deeba41fef99")).longValue()
                : getAvailableSize(Environment.getExternalStorageDirectory()) / 1048576;
    }

    /**
     * 获取指定文件路径可用内存
     *
     * @param path
     * 文件路径
     *
     * @return 类型为Long
     */
    private static long getAvailableSize(File path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5b1e63f3c2943a8afaef7ec6dc3445fb", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5b1e63f3c2943a8afaef7ec6dc3445fb")).longValue();
        }
        StatFs stat = new StatFs(path.getPath());
        long availableBlocks;
        long blockSize;
        // The long-returning StatFs getters exist only from API level 18, so older devices use the
        // int getters.
        if (Build.VERSION.SDK_INT < 18) {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } else {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }

        // Both factors are long, so large values do not overflow int: 4096-byte blocks × 1,000,000
        // free blocks gives 4,096,000,000 bytes.
        return blockSize * availableBlocks;
    }

}
