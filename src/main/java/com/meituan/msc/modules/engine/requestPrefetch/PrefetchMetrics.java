/*
 * Plain record of a prefetch outcome: hit, expired, a score with its threshold, and a timestamp.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import com.meituan.robust.ChangeQuickRedirect;

public class PrefetchMetrics {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean expired;
    public boolean hit;
    public double score;
    public double threshold;
    public long timestamp;
}
