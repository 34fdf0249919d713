/*
 * Manages a download cache directory, which CIPStorageCenter places under
 * "mtplatform"/"retrofit_download". The constructor creates that directory, getTempFile hands out
 * ".tmp" paths inside it, and scheduleCleanup starts a background thread that runs
 * cleanStaleFiles. A last-clean timestamp kept in CIPStorageCenter storage gates the pruning, so
 * calling scheduleCleanup often costs only a thread and one stored-value read. getTempFile and the
 * deletion pass share this instance's lock. Log lines go to the optional Log2.Callback.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Log2;

import java.io.File;

public class DownloadCacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor. The directory can still vanish later, which is why getTempFile
     * checks it again on each call.
     */
    private File cacheDir;
    private Context context;
    /**
     * May be null, in which case log drops every message.
     */
    private Log2.Callback callback;

    public DownloadCacheManager(final Context context, Log2.Callback callback) {
        Object[] objArr = {context, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95600344b72cceaf96fb5db3899c6986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95600344b72cceaf96fb5db3899c6986");
            return;
        }
        this.context = context;
        // The result is dereferenced without a null check. If mkdirs fails, its return value is
        // ignored, and getTempFile will then return null.
        this.cacheDir = CIPStorageCenter.requestFilePath(context, "mtplatform", "retrofit_download", StorageConstants.DEFAULT_CONFIG);
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        this.callback = callback;
    }

    public void scheduleCleanup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e597e6350a63bc64644e602bd03f6a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e597e6350a63bc64644e602bd03f6a6");
        } else {
            // Runs the pass on its own thread so that listing and deleting files never block the
            // caller. Any Throwable is caught and only printed, so a failed pass leaves the stored
            // timestamp unchanged.
            Jarvis.newThread("rt-downloader-rsf", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26ccdffed988a884007be0b1c56993b5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26ccdffed988a884007be0b1c56993b5");
                        return;
                    }
                    try {
                        DownloadCacheManager.this.log("tryRemoveStaleFile...");
                        DownloadCacheManager.this.cleanStaleFiles();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }).start();
        }
    }

    // Runs at most once every two days and deletes cached files older than five days.
    private void cleanStaleFiles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc5f0affe679d596d78b76d5992ab622", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc5f0affe679d596d78b76d5992ab622");
        } else if (this.cacheDir.exists() && this.cacheDir.isDirectory()) {
            // The stored time defaults to 0, so on the first run now minus 0 exceeds the threshold
            // and a pass always happens.
            long j = getStorage(this.context).getLong("download_last_clean_time", 0);
            // 172800000 ms is 48 hours. For example, a pass run 47 hours after the last one sees
            // 169200000, does not exceed the limit, and does nothing.
            if (System.currentTimeMillis() - j > 172800000) {
                synchronized (this) {
                    // listFiles returns null on an I/O error. Both null and an empty listing skip
                    // the loop, but the timestamp is still written below.
                    File[] listFiles = this.cacheDir.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        log("delete stale file list size: " + listFiles.length);
                        for (File file : listFiles) {
                            if (file != null && file.exists()) {
                                long lastModified = file.lastModified();
                                long currentTimeMillis = System.currentTimeMillis() - lastModified;
                                // 432000000 ms is 120 hours. A file last modified 6 days ago has
                                // an age of 518400000 and is deleted. A lastModified of 0, which
                                // File reports when the time can't be read, keeps the file.
                                if (lastModified > 0 && currentTimeMillis > 432000000) {
                                    file.delete();
                                    log("delete stale file: " + file.getPath());
                                }
                            }
                        }
                    }
                    // The time is stored even when nothing was deleted, so the next pass waits
                    // another two days.
                    getStorage(this.context).setLong("download_last_clean_time", System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Synchronized on the same monitor as the deletion loop, so a path is never produced while a
     * pass is listing or deleting files.
     */
    public synchronized File getTempFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "483670b5210fa91297cd6851bdf5e732", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "483670b5210fa91297cd6851bdf5e732");
        } else if (this.cacheDir == null || !this.cacheDir.exists() || !this.cacheDir.isDirectory()) {
            return null;
        } else {
            // Only a path is built; no file is created. The same key always maps to the same file,
            // for example "abc" gives cacheDir/abc.tmp.
            return new File(this.cacheDir, str + ".tmp");
        }
    }

    /**
     * Returns the shared "mtplatform" storage that holds the last-clean timestamp.
     */
    private static CIPStorageCenter getStorage(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "28e530d791f6b9358d3be81ec9457d63", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "28e530d791f6b9358d3be81ec9457d63");
        }
        return CIPStorageCenter.instance(context, "mtplatform", 2);
    }

    private void log(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43922b9577f8337362e3a5b20499040b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43922b9577f8337362e3a5b20499040b");
        } else if (this.callback != null) {
            this.callback.log(str);
        }
    }
}
