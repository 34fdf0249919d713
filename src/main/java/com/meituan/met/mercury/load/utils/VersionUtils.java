/*
 * Compares two dot-separated version strings segment by segment and returns a negative, zero or
 * positive int, as a comparator does. When PatchProxy reports support for the call, the dispatched
 * result is returned instead of running the local comparison.
 */
package com.meituan.met.mercury.load.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int compareVersions(String version1, String version2) {
        Object[] objArr = {version1, version2};
        ChangeQuickRedirect changeQuickRedirect = VersionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "66b957097af58749dfd1e1f643e4539a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "66b957097af58749dfd1e1f643e4539a")).intValue();
        } else if (version1 == null && version2 == null) {
            return 0;
        } else {
            if (version1 == null) {
                return -1;
            }
            if (version2 == null) {
                return 1;
            }
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            // Only the segments both versions share are compared in the loop; any extra segments
            // are handled after it.
            int maxDepth = Math.min(version1Array.length, version2Array.length);
            int result = 0;
            int j = 0;
            // A longer segment is the larger one; segments of equal length compare lexicographically.
            while (true) {
                if (j >= maxDepth) {
                    break;
                }
                result = version1Array[j].length() - version2Array[j].length();
                if (result != 0) {
                    break;
                }
                result = version1Array[j].compareTo(version2Array[j]);
                if (result != 0) {
                    break;
                }
                j++;
            }
            // Worked cases: "10.1" vs "9.9" gives 2-1=1 at the first segment, and "1.10" vs "1.9"
            // gives 1 at the second. If every shared segment matches, the one with more segments
            // is larger, so "1.2" vs "1.2.0" gives 2-3=-1.
            return result == 0 ? version1Array.length - version2Array.length : result;
        }
    }
}
