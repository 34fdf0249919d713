/*
 * Thin wrappers that turn string keys into long values taken from the player library's CacheStats.
 * parseDuration always asks for the cache size of its argument. parseDurationFrom prefers the
 * downloaded size of fullId and uses the cache size of shortDuration only when fullId is empty.
 * Either method can be redirected through PatchProxy before its body runs.
 */
package com.sankuai.meituan.mtvodbusiness.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.utils.CacheStats;

public class DurationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long parseDuration(String shortDuration) {
        Object[] objArr = {shortDuration};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c83ec098fc61b327b708a69e2fd4323d", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c83ec098fc61b327b708a69e2fd4323d")).longValue();
        }
        return CacheStats.getCacheSize(shortDuration);
    }

    public static long parseDurationFrom(String shortDuration, String fullId) {
        Object[] objArr = {shortDuration, fullId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1f78f9d1d032032e448fa31a56eab6f6", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1f78f9d1d032032e448fa31a56eab6f6")).longValue();
        }
        // TextUtils.isEmpty treats null and "" alike, so both parseDurationFrom("a", null) and
        // parseDurationFrom("a", "") return getCacheSize("a"). Any non-empty fullId makes
        // shortDuration go unused.
        if (!TextUtils.isEmpty(fullId)) {
            return CacheStats.getDownloadedSize(fullId);
        }
        return CacheStats.getCacheSize(shortDuration);
    }
}
