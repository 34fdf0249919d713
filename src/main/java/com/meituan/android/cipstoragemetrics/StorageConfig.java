/*
 * Holds mutable static settings: a size unit, a small-file threshold of 1.2 * 1024 = 1228.8, a
 * maximum cache size, an on/off flag, ignored paths, a state tag and a thread count.
 */
package com.meituan.android.cipstoragemetrics;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class StorageConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    protected static double sizeUnit = 1.0;

    protected static double smallFileThreshold = 1.2 * 1024;

    protected static double maxCacheSize = 20;

    protected static boolean enabled = false;

    protected static List<String> ignoredPaths = null;

    public static String stateTag = "background";

    public static int threadCount = 2;

}
