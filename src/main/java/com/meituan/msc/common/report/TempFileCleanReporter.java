/*
 * Sends metric records about temporary-file cleanup, one record for each cleaned directory. Each
 * reporter tags itself with the SDK version when it is constructed. reportTempFileClean reads the
 * size and capacity of each directory's StorageQuota and reports them as the sizes before and
 * after cleaning, together with their difference.
 */
package com.meituan.msc.common.report;

import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.modules.storage.StorageQuota;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class TempFileCleanReporter extends MSCReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static TempFileCleanReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "847cb26463d95e9b796ac79dc9b7160c", 4611686018427387904L)) {
            return (TempFileCleanReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "847cb26463d95e9b796ac79dc9b7160c");
        }
        // Builds a fresh reporter on every call instead of caching one, so the constructor's tag
        // setup runs each time.
        return new TempFileCleanReporter();
    }

    public TempFileCleanReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1555740e12603ff2f79e3269e74d049", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1555740e12603ff2f79e3269e74d049");
            return;
        }
        // Registered through commonTag before any record is made.
        commonTag("sdkVersion", "1.86.1");
    }

    /**
     * An empty map sends no records. The scene and app id are copied onto every directory's
     * record.
     */
    public void reportTempFileClean(String mscAppId, String cleanScene, Map<String, StorageQuota> dirCleanInfos) {
        if (PatchProxy.isSupport(new Object[]{mscAppId, cleanScene, dirCleanInfos}, this, changeQuickRedirect, false, "a45ad9bc259a4bb7cfa242f3fdf8580e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mscAppId, cleanScene, dirCleanInfos}, this, changeQuickRedirect, false, "a45ad9bc259a4bb7cfa242f3fdf8580e");
            return;
        }
        // one record per cleaned directory
        for (Map.Entry<String, StorageQuota> cleanEntry : dirCleanInfos.entrySet()) {
            // size is reported as the size before cleaning and capacity as the size after, so size
            // 5000 and capacity 1200 give a cleanedSize of 3800.
            StorageQuota dirInfo = cleanEntry.getValue();
            record("msc.temp.file.clean.count").tag("mscAppId", mscAppId)
                    .tag("cleanScene", cleanScene)
                    .tag("dirName", cleanEntry.getKey())
                    .tag("totalSizeBeforeClean", Long.valueOf(dirInfo.size))
                    .tag("totalSizeAfterClean", Long.valueOf(dirInfo.capacity))
                    .tag("cleanedSize", Long.valueOf(dirInfo.size - dirInfo.capacity)).send();
        }

    }
}
