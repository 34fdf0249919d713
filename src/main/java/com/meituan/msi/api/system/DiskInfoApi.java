/*
 * Reports disk usage in kilobytes, meaning bytes divided by 1024 with integer truncation. It
 * covers the data partition, the app's data directory and its cache directories. getDiskInfo reads
 * the partition totals from StatFs, then asks the two private helpers for the app figures and
 * replies synchronously through context.onSuccess.
 */
package com.meituan.msi.api.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.diskinfo.DiskInfoResponse;
import com.meituan.msi.api.diskinfo.IGetDiskInfo;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DiskInfoApi implements IGetDiskInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void getDiskInfo(@NonNull IMsiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "724659f16624c5970162699bae5b4255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "724659f16624c5970162699bae5b4255");
            return;
        }
        Context mContext = MsiApp.getContext();
        DiskInfoResponse resp = new DiskInfoResponse();
        File path = Environment.getDataDirectory();
        StatFs mStatFs = new StatFs(path.getPath());
        // API 18 added the byte-based StatFs getters. Older releases offer only block counts, so
        // the else branch multiplies by the block size itself. In both branches used space is
        // total minus the space available to apps.
        if (Build.VERSION.SDK_INT >= 18) {
            resp.totalSpace = mStatFs.getTotalBytes() / 1024;
            resp.usedSpace = (mStatFs.getTotalBytes() - mStatFs.getAvailableBytes()) / 1024;
        } else {
            // Block size and count are widened to long before multiplying. For example, 1,000,000
            // blocks of 4096 bytes is 4,096,000,000, which is above the int maximum of
            // 2,147,483,647.
            long mBlocSize = (long) mStatFs.getBlockSize();
            resp.totalSpace = (((long) mStatFs.getBlockCount()) * mBlocSize) / 1024;
            resp.usedSpace = (mBlocSize * (((long) mStatFs.getBlockCount()) - ((long) mStatFs.getAvailableBlocks()))) / 1024;
        }
        resp.appSize = getAppDataSize(mContext);
        resp.cacheSize = getCacheSize(mContext);
        context.onSuccess(resp);
    }

    private long getAppDataSize(Context mContext) {
        Object[] objArr = {mContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53cc68fcf58021696730607370910284", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53cc68fcf58021696730607370910284")).longValue();
        }
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        // A missing ApplicationInfo or dataDir reports 0 instead of throwing.
        if (appInfo == null || appInfo.dataDir == null) {
            return 0;
        }
        return FileUtils2.getDirectorySize(new File(appInfo.dataDir)) / 1024;
    }

    private long getCacheSize(Context mContext) {
        long length;
        Object[] objArr = {mContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa61a6fa7d6a0cf40be4ae43c6525609", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa61a6fa7d6a0cf40be4ae43c6525609")).longValue();
        }
        // Each cache directory is counted only when it is non-null and exists. getExternalCacheDir
        // returns null when shared storage is unavailable.
        long cacheSize = 0;
        File cacheDir = mContext.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            cacheSize = 0 + FileUtils2.getDirectorySize(cacheDir);
        }
        File fileDir = mContext.getExternalCacheDir();
        if (fileDir == null || !fileDir.exists()) {
            length = cacheSize;
        } else {
            length = cacheSize + FileUtils2.getDirectorySize(fileDir);
        }
        // The bytes from both directories are summed before a single division, so rounding happens
        // once. For example, 1500 and 600 bytes give 2100 / 1024 = 2, whereas dividing each first
        // would give 1 + 0 = 1.
        return length / 1024;
    }
}
